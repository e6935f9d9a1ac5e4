package com.belromex.jdn.plugin.securestore;

/**
 * Hides the names, keys and values that PrefsStore writes.
 */
public interface Cipher {
	/**
	 * Must map a name the same way every time, or written prefs can't be found again.
	 */
	String hashFileName(String name);

	String hashKey(String key);

	String encrypt(String raw);

	String decrypt(String encrypted);
}
