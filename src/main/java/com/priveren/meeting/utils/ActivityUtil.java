/*
 * Stores string settings such as the gesture lock in the private "gesture_lock" preferences file.
 * Reads fall back to the given default when a key is absent. Writes are applied asynchronously,
 * and a null value removes the key.
 */
package com.priveren.meeting.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手势锁等字符串配置的存取
 */
public class ActivityUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("gesture_lock", Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    // value 为 null 时删除该键
    public static void setPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = sp(context).edit();
        (value == null ? editor.remove(key) : editor.putString(key, value)).apply();
    }
}
