/*
 * Hashes file names and keys together with the secret, and encrypts values to Base64 ciphertext.
 * With a null or empty key, every method returns its input unchanged, and each one also falls back
 * to its input when hashing or encryption fails.
 */
package com.belromex.jdn.plugin.securestore;

import android.text.TextUtils;
import android.util.Base64;

import com.belromex.jdn.plugin.crypto.CipherUtil;
import com.belromex.jdn.plugin.crypto.HashUtil;

public class KeyedCipher implements Cipher {
	private String key = null;
	private String keySource = null;

	public KeyedCipher(String key) {
		if (!TextUtils.isEmpty(key)) {
			this.key = key;
			this.keySource = key;
		}
	}

	@Override
	public String hashFileName(String name) {
		if (this.key == null) {
			return name;
		}

		// Appending the secret means the same name gives a different stored name under a different
		// key.
		String hashed = HashUtil.hash(name + this.key);
		return hashed != null ? hashed : name;
	}

	@Override
	public String hashKey(String key) {
		if (this.key == null) {
			return key;
		}

		String hashed = HashUtil.hash(key + this.key);
		return hashed != null ? hashed : key;
	}

	@Override
	public String encrypt(String raw) {
		if (this.keySource != null && raw != null) {
			String encrypted = null;

			try {
				byte[] source = raw.getBytes();
				byte[] key = HashUtil.keyBytes(this.keySource);
				byte[] encryptedBytes = CipherUtil.encrypt(source, key);
				encrypted = new String(Base64.encode(encryptedBytes,
						Base64.DEFAULT), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// If encryption fails the plaintext is stored; decrypting it later will most likely
			// fail as well and hand the same text back.
			return encrypted == null ? raw : encrypted;
		} else {
			return raw;
		}
	}

	@Override
	public String decrypt(String encrypted) {
		if (this.keySource != null && encrypted != null) {
			String raw = null;

			try {
				byte[] encBytes = encrypted.getBytes();
				// Decoding uses the same DEFAULT flags as encoding, so the line breaks that
				// encoding inserts are accepted.
				byte[] source = Base64.decode(encBytes, Base64.DEFAULT);
				byte[] key = HashUtil.keyBytes(this.keySource);
				byte[] decrypted = CipherUtil.decrypt(source, key);
				raw = new String(decrypted, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return raw == null ? encrypted : raw;
		} else {
			return encrypted;
		}
	}
}
