/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component;

/**
 * JSON text conversions, handed on to fastjson.
 */
public final class JSON {

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }

    public static JSONObject parseObject(String text) {
        return JSONObject.parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(text, clazz);
    }

    private JSON() {
    }
}
