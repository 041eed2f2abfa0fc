/*
 * Flattens a JSON object string into a map from each top-level key to the string getString gives
 * for its value. Invalid JSON, or text that is not an object, prints the exception and yields null
 * rather than an empty map; "{}" yields an empty map.
 */
package com.priveren.meeting.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：把JSON转为MAP数组
 */
public class MapUtil {

    public static Map<String, String> getMap(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            @SuppressWarnings("unchecked")
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            String value;
            Map<String, String> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.getString(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
