package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server's side of the app's cipher: the text is 3DES + Base64 (MessageDes3Secret, key
 * as EncryKeyUtil); a file is AES (AesSecret) then the salt XOR that DecryUtil.decryData removes.
 */
public final class ServerCrypto {
    // The app's key strings (MessageDes3Secret, ConstantUtils)
    private static final String DES_KEY = "YOUR_DES_KEY";
    private static final String AES_PASSWORD = "YOUR_AES_PASSWORD";

    public static String decryptText(String base64CipherText) {
        return new String(des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(base64CipherText)), StandardCharsets.UTF_8);
    }

    public static String encryptText(String plainJson) {
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, plainJson.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] encryptFile(byte[] plain, String salt) {
        try {
            // AES/CBC, key = SHA-256 of the password, random IV first
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                    .digest(AES_PASSWORD.getBytes(StandardCharsets.UTF_8)), "AES"), new IvParameterSpec(iv));
            byte[] body = c.doFinal(plain);
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            // Salt layer: the first byte of each 1024-byte block, unless that block is one byte
            for (int i = 0; i < out.length - 1; i += 1024) {
                out[i] ^= (byte) salt.charAt(0);
            }
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] des(int mode, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("DESede");
            c.init(mode, new SecretKeySpec(Arrays.copyOf(DES_KEY.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
