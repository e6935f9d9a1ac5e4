package com.belromex.jdn.plugin.crypto;

import android.util.Base64;

import java.security.MessageDigest;

public class HashUtil {

	/**
	 * Hex SHA-256 of the text, or null when it can't be computed.
	 */
	public static String hash(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : sha256(text)) {
				// Two lowercase hex digits per byte, so the result is always 64 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The 256-bit AES key that a key text stands for.
	 */
	public static byte[] keyBytes(String keySource) throws Exception {
		// SHA-256 gives 32 bytes, so the key is always AES-256.
		return sha256(keySource);
	}

	/**
	 * Key and IV settings are given in Base64.
	 */
	public static byte[] decode(String text) {
		// Bad Base64 throws IllegalArgumentException.
		return Base64.decode(text, Base64.NO_WRAP);
	}

	private static byte[] sha256(String text) throws Exception {
		// UTF-8 bytes, so the same text hashes the same on every device.
		return MessageDigest.getInstance("SHA-256").digest(text.getBytes("utf-8"));
	}
}
