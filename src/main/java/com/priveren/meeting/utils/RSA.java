package com.priveren.meeting.utils;

import android.util.Base64;

/**
 * Base64 of the text cipher, on one line: it goes unescaped into a JSON string.
 */
public class RSA {

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
