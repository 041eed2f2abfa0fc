package com.priveren.meeting.utils;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;

public class DecryUtil {

    /**
     * Encrypts the JSON parameters (3DES, Base64).
     */
    public static String encrypt(Context context, String json) {
        return MessageDes3Secret.encrypt(json);
    }

    /**
     * Decrypts the reply text; null if it fails.
     */
    public static String decrypt(Context context, String text) {
        return MessageDes3Secret.decrypt(text);
    }

    /**
     * Removes the salt XOR layer: FILE_PATH + name to DECRY_FILE_PATH + name, name being
     * fileName + "_$" + fileId. isNew: the per-block scheme of EncryptFileNewUtil, else the
     * first-block one of EncryptFileUtil.EncryptFile. Synchronized: EncryptFileUtil keeps the key
     * in a static field.
     */
    public static synchronized void decryData(String salt, String fileName, String fileId, boolean isNew) {
        String name = fileName + "_$" + fileId;
        String src = ConstantUtils.FILE_PATH + name;
        String dest = ConstantUtils.DECRY_FILE_PATH + name;
        FileUtils.createOrExistsDir(ConstantUtils.DECRY_FILE_PATH);
        if (!(isNew ? EncryptFileUtil.newEncryptFile(src, dest, salt) : EncryptFileUtil.EncryptFile(src, dest, salt))) {
            // A partial file would read as "downloaded".
            FileUtils.delete(dest);
        }
    }
}
