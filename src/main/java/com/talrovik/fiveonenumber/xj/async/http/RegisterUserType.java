/*
 * Type token Gson uses to build a User from the registration data text.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import com.google.gson.reflect.TypeToken;
import com.talrovik.fiveonenumber.xj.model.User;

class RegisterUserType extends TypeToken<User> {
}
