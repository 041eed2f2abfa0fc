package com.priveren.meeting.utils;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.IOException;

/**
 * App folders (absolute, canonical, ending in "/") and the file password.
 */
public class ConstantUtils implements com.dalralia.util.ConstantUtils {
    // Downloads; the callers create it.
    public static final String FILE_PATH = canonical(new File(Utils.getApp().getFilesDir(), "download")) + "/";
    // Salt layer removed: a file here means "downloaded"
    public static final String DECRY_FILE_PATH = FILE_PATH + "decry/";
    // One annotation folder per file
    public static final String DECRY_FILE_ANNOT = DECRY_FILE_PATH + "annot/";
    public static final String CACHE_FILE_PATH = FILE_PATH + "cache/";

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    public static String getDecTestPdfFile() {
        return DECRY_FILE_PATH + "test.pdf";
    }

    public static String getAesInitPassword() {
        return "YOUR_AES_PASSWORD";
    }

    /**
     * The folder of the whole book's page thumbnails of a file.
     */
    public static String getCacheAnnotDir(String name) {
        return CACHE_FILE_PATH + name;
    }
}
