package com.talrovik.fiveonenumber.xj.async.http;

import com.google.gson.reflect.TypeToken;
import com.talrovik.fiveonenumber.xj.model.User;

/**   
 * 返回实体转
 */
class UserTypeToken extends TypeToken<User> {
}
