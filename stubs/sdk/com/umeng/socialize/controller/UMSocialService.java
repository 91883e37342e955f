// Stand-in for the Umeng social SDK's UMSocialService (a sign-in service, not rebuilt): no SSO handler for any request.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }

    /** No single sign-on platform is registered, so no request code has a handler. */
    public static class Config {
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }
}
