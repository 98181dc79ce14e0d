/*
 * Untyped map with typed getters: each getter turns the stored value into a string and then parses
 * it, so a stored number and its text form read the same.
 */
package cn.ixmeren.fuli.data.model;

import cn.ixmeren.fuli.util.StringUtil;

import java.util.HashMap;

public class SimpleData extends HashMap<Object, Object> {

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A missing key gives a null string here, which is passed to StringUtil with 0 as the second
     * argument.
     */
    public int getInt(String key) {
        return StringUtil.asInt(getString(key), 0);
    }

    public boolean getBoolean(String key) {
        return StringUtil.asBoolean(getString(key), false);
    }

    public long getLong(String key) {
        return StringUtil.asLong(getString(key), 0);
    }

    public double getDouble(String key) {
        return StringUtil.asDouble(getString(key), 0);
    }

    public float getFloat(String key) {
        return StringUtil.asFloat(getString(key), 0);
    }

}
