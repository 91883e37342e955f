// Stand-in for the Umeng online config SDK: answers the parameters kept on the device, none for a key never given.
package com.umeng.onlineconfig;

import android.content.Context;

/**
 * The online parameters live in the device's "umeng_online_config" preferences, where the real
 * service would have left them. No config service is reachable, so updateOnlineConfig brings no new
 * values, and a key that was never given answers "".
 */
public class OnlineConfigAgent {
    private static final String PREFS = "umeng_online_config";
    private static OnlineConfigAgent instance;

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    public void updateOnlineConfig(Context context) {
    }

    public void setDebugMode(boolean debug) {
    }

    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
