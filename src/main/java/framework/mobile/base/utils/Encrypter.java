/*
 * Turns JCE AES and SHA-1 into string-to-string helpers. Encryption takes the UTF-8 bytes of the
 * text, runs AES and returns unwrapped Base64; decryption runs those steps in reverse. The key
 * string's UTF-8 bytes are used directly as the AES key, so their length must be one that AES
 * accepts. Any checked failure is rethrown as IllegalStateException.
 */
package framework.mobile.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具
 * 1、AES加解密（16位密钥，密文为Base64文本）
 * 2、SHA1摘要（十六进制文本）
 */
public class Encrypter {

	public static String encryptByAes(String key, String text) {
		try {
			byte[] data = aes(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decryptByAes(String key, String text) {
		try {
			byte[] data = aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cipher aes(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}

	public static String encryptBySHA1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x prints a byte as two unsigned lowercase hex digits, for example 10 gives
				// "0a" and -1 gives "ff", so the 20-byte digest becomes 40 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
