/*
 * Stand-in for the maker's component library (not served by any registry): only the members
 * that the message service calls.
 */
package com.zennerix.newidea.component;

/**
 * A JSON object: fastjson's, with parseObject(String) answering this type.
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson.JSONObject parsed = com.alibaba.fastjson.JSON.parseObject(text);
        if (parsed == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(parsed);
        return jsonObject;
    }
}
