/*
 * Type token Gson uses to build a VirtualPhone from the data text.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import com.google.gson.reflect.TypeToken;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;


class VirtualPhoneType extends TypeToken<VirtualPhone> {
}
