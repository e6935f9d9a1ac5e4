/*
 * Runs AES/CBC/PKCS5Padding with a new Cipher per call; encrypt always uses DEFAULT_IV, decrypt
 * takes an IV or falls back to it.
 */
package com.belromex.jdn.plugin.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS#5 padding.
 */
public class CipherUtil {
	/**
	 * Sixteen bytes, the AES block length that a CBC IV must have.
	 */
	public static final byte[] DEFAULT_IV = new byte[16];

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		return run(Cipher.ENCRYPT_MODE, data, key, DEFAULT_IV);
	}

	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		return decrypt(data, key, DEFAULT_IV);
	}

	public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
		return run(Cipher.DECRYPT_MODE, data, key, iv);
	}

	/**
	 * The key length picks the AES variant (16, 24 or 32 bytes); doFinal throws on decrypt when
	 * the padding doesn't check out, e.g. with a wrong key.
	 */
	private static byte[] run(int mode, byte[] data, byte[] key, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}
}
