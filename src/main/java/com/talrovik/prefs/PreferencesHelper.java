/*
 * Wraps one private SharedPreferences file with a typed get and a put that picks the editor method
 * from the value's runtime class. A value written by put is read back by passing the matching
 * class to get.
 */
package com.talrovik.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.Set;

public class PreferencesHelper {

    private SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(
                "51numbersc", Context.MODE_PRIVATE);
    }

    /**
     * Missing keys give fixed defaults: -1 for int and long, -1.0 for float, false for boolean,
     * and null for String and Set. Any other class returns null. Primitive tokens such as
     * int.class are accepted and yield the boxed value.
     */
    public <T> T get(String key, Class<T> clazz) {
        if (preferences == null) {
            throw new IllegalArgumentException(
                    "SharedPreferences' object is null, please call init method first");
        }

        T t = null;
        if (clazz == Integer.class || clazz == int.class) {
            t = (T) (Integer) preferences.getInt(key, -1);

        } else if (clazz == Long.class || clazz == long.class) {
            t = (T) (Long) preferences.getLong(key, -1);

        } else if (clazz == String.class) {
            t = (T) preferences.getString(key, null);

        } else if (clazz == Boolean.class || clazz == boolean.class) {
            t = (T) (Boolean) preferences.getBoolean(key, false);

        } else if (clazz == Float.class || clazz == float.class) {
            t = (T) (Float) preferences.getFloat(key, (float) -1.0);

        } else if (clazz == Set.class) {
            t = (T) preferences.getStringSet(key, null);

        }

        return t;
    }

    public <T> void put(String key, T t) {
        if (preferences == null) {
            throw new IllegalArgumentException(
                    "SharedPreferences' object is null, please call init method first");
        }
        // Blank keys are ignored and nothing is written.
        if (StringUtils.isBlank(key)) {
            return;
        }

        SharedPreferences.Editor edit = preferences.edit();

        if (t == null) {
            // A null value goes through putString, which the editor treats as removing the key.
            edit.putString(key, (String) t);
        } else if (t.getClass() == Integer.class || t.getClass() == int.class) {
            edit.putInt(key, (Integer) t);
        } else if (t.getClass() == Long.class) {
            edit.putLong(key, (Long) t);
        } else if (t.getClass() == String.class) {
            edit.putString(key, (String) t);
        } else if (t.getClass() == Boolean.class || t.getClass() == boolean.class) {
            edit.putBoolean(key, (Boolean) t);
        } else if (t.getClass() == Float.class) {
            edit.putFloat(key, (Float) t);
        } else if (t instanceof Set) {
            edit.putStringSet(key, (Set) t);
        }

        // commit writes synchronously, and its boolean result is ignored.
        edit.commit();
    }
}
