/*
 * Carries the generic type List<BlackPhone> to Gson, which erasure would otherwise hide.
 */
package com.talrovik.fiveonenumber.xj.async.http;

import com.google.gson.reflect.TypeToken;
import com.talrovik.fiveonenumber.xj.model.BlackPhone;

import java.util.List;


class BlackPhoneListType extends TypeToken<List<BlackPhone>> {
}
