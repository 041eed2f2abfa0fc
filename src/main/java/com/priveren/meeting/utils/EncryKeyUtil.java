package com.priveren.meeting.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class EncryKeyUtil {

    /**
     * The 24-byte 3DES key: the key string's UTF-8 bytes, cut or padded with zeros.
     */
    public static byte[] encryKey(String key) {
        return Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
    }
}
