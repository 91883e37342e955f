package com.talrovik.fiveonenumber.xj.async.http;

import com.google.gson.reflect.TypeToken;
import com.talrovik.fiveonenumber.xj.model.Area;

import java.util.List;

/**
 * 返回数组转list
 */
class AreaListTypeToken extends TypeToken<List<Area>> {
}
