package com.priveren.meeting.utils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * AES layer of the downloaded files: key = SHA-256 of the UTF-8 password, AES/CBC/PKCS5Padding,
 * the 16-byte IV before the cipher text.
 */
public class AesSecret {
    private byte[] key;

    public void initPassword(String password) {
        key = EncryptUtils.encryptSHA256(password.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes destPath only when srcPath decrypts.
     */
    public void decrypt(String srcPath, String destPath) {
        byte[] in = FileIOUtils.readFile2BytesByStream(srcPath);
        if (in == null || in.length < 32) {
            return;
        }
        byte[] out = EncryptUtils.decryptAES(Arrays.copyOfRange(in, 16, in.length), key, "AES/CBC/PKCS5Padding", Arrays.copyOf(in, 16));
        if (out != null) {
            FileIOUtils.writeFileFromBytesByStream(destPath, out);
        }
    }
}
