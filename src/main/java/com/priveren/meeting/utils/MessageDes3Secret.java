/*
 * Encrypts and decrypts text with DESede under a key derived from DES_KEY by
 * EncryKeyUtil.encryKey. encrypt turns the text into UTF-8 bytes, ciphers them through getCipher
 * and encodes them with RSA.base64Encode; decrypt undoes these steps in reverse order. Both return
 * null after logging any failure. The hex helpers stand apart from this cipher path.
 */
package com.priveren.meeting.utils;

import com.blankj.utilcode.util.LogUtils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
* 类描述：3Des 加密和解密
*/
public class MessageDes3Secret {
	// 加密算法类型
	private static final String ALGORITHM = "DESede";
	// 加密密钥
	private static final String DES_KEY = "YOUR_DES_KEY";

	public static final String ENCODING = "UTF-8";

	/**
	 * 加密
	 * 
	 * @param content
	 *            加密的字符串
	 */
	public static String encrypt(String content) {
		try {
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
			byte[] encryByte = cipher.doFinal(content.getBytes(ENCODING));
			return RSA.base64Encode(encryByte);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtils.e("加密文本异常：",ex);
		}
		return null;
	}

	/**
	 * 解密
	 * 
	 * @param content
	 *            解密那字符串
	 */
	public static String decrypt(String content) {
		try {
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
			// 执行解密操作
			byte[] decode = cipher.doFinal(RSA.base64Decode(content));
			// Decoding with UTF-8 mirrors the encoding in encrypt, so round trips keep non-ASCII
			// text intact.
			return new String(decode, ENCODING);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtils.e("解密文本异常：",ex);
		}
		return null;
	}

    /**
     * 转换成十六进制字符串
     */
    private static String bufferToHex(byte[] bytes, int offset, int length) {
        // Each byte becomes two characters, hence the 2*length capacity; offset+length must stay
        // within the array or the byte read throws.
        StringBuffer stringbuffer = new StringBuffer(2 * length);
        int end = offset + length;
        for (int l = offset; l < end; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // Masking before the shift keeps the index in 0..15 even for negative bytes: 0xAF (-81)
        // gives 0xA0 >> 4 = 10 and 0xF, so "af".
        char c0 = hexDigits[(bt & 0xf0) >> 4];
        char c1 = hexDigits[bt & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

    public static String bufferToHex(byte bt[]) {
        return bufferToHex(bt, 0, bt.length);
    }

	/**
	 * 根据一个字符串，生成一个1/2/3DES的密钥
	 * 
	 * @param src
	 *            加密字符串
	 */
	public static byte[] create3DesKey(String src) throws UnsupportedEncodingException {
		return EncryKeyUtil.encryKey(src);
	}

	/**
	 * 根据加密种类返回一个javax.crypto.Cipher实例
	 * 
	 * @param opmode
	 *            加密、解密
	 */
	private static Cipher getCipher(int opmode) throws Exception {
        Cipher cipher;

		// A new key and Cipher are built on every call; the bare algorithm name leaves mode and
		// padding to the provider's defaults.
		SecretKeySpec secretKey = new SecretKeySpec(create3DesKey(DES_KEY), ALGORITHM);
        cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(opmode, secretKey);
		return cipher;
	}

	/**
	 * Decrypts a fixed encoded string without printing the result, so only a failure shows,
	 * through the stack trace and log.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException {
        decrypt("4tKCDoYg8b0+BJBV1SVToIggrTdT4K33oXriAKfs1KxvLv0Tp0+CjN/bkZ3g4SVtipIPgSggWNmeCRDGGh39gYViUd3GLMp/dDMhsVB4ozdhbsHylPf9TCsmIgUVl+3ilhOWkLpKati666GGXmrijftbe1VFP8qOBF6hWsQ7uA6+03iBHT98haf4H58POHN06HPhOEU4GGArawAsm3W3/bfsqPXI+MUUrj24XqEAuSyRtRbaM52d+PA/7DsXaj0xhhxv/hx0c6hujVP0Mokx+DNPAHRZkSJkT1T0u++dA6x3Bt/u8FslJOlq2R86+WPcb4n77HJa+9Vy8dfH2uDLviaY8Ix6QXjikgeTFl1UA37OriKgGUUSEGyYWmuq4hjvdnzh9oZMnMrxdolQhWyG/deRh/FtzezwBTizeYjyUgNmtpaY/DOgdC9BRSY+hQEE/UfUMvwt2RKu9YdMogPbtJe9y2Fci1SjnmKh/cc5VLBFvi/2TPmtONjC4hx0cDCj5EW2y1Yy5f1ashML52Dj1nFbjKotYy3J/oGAJrjBG4xvHGGc2RWGQwW5pVLKTFksAYU4M0pAW5Q=");
	}
}
