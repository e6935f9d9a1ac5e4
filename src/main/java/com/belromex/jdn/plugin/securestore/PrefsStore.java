/*
 * Wraps SharedPreferences so that the file name and each key are hashed through the cipher, and
 * each value, longs included, is stored as an encrypted string. Readers check contains, hash the
 * key and decrypt; PrefsEditor does the reverse on writes.
 */
package com.belromex.jdn.plugin.securestore;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
	private Context context;
	private String name;
	private SharedPreferences prefs;
	private Cipher cipher;

	public PrefsStore(Context context, String name, Cipher cipher) {
		this.context = context;
		this.name = name;
		this.cipher = cipher;
		this.prefs = this.context.getSharedPreferences(
				this.cipher.hashFileName(this.name), Context.MODE_PRIVATE);
	}

	/**
	 * Any decryption or parse failure yields defaultValue rather than throwing.
	 */
	public long getLong(String key, long defaultValue) {
		if (!contains(key)) {
			return defaultValue;
		}

		try {
			key = this.cipher.hashKey(key);
			String encrypted = this.prefs.getString(key, "");
			String raw = this.cipher.decrypt(encrypted);
			return raw != null ? Long.parseLong(raw) : defaultValue;
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	public PrefsEditor edit() {
		return new PrefsEditor(this.prefs.edit());
	}

	public String getString(String key, String defaultValue) {
		if (!contains(key)) {
			return defaultValue;
		}

		try {
			key = this.cipher.hashKey(key);
			String encrypted = this.prefs.getString(key, "");
			String raw = this.cipher.decrypt(encrypted);
			return raw != null ? raw : defaultValue;
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	/**
	 * Callers pass plain keys; hashing happens here, so contains and the getters hash the same
	 * way.
	 */
	public boolean contains(String key) {
		try {
			key = this.cipher.hashKey(key);
			return this.prefs.contains(key);
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Buffers hashed, encrypted writes in the underlying editor until apply() is called.
	 */
	public class PrefsEditor {
		private SharedPreferences.Editor editor;

		PrefsEditor(SharedPreferences.Editor editor) {
			this.editor = editor;
		}

		public PrefsEditor putLong(String key, long value) {
			key = PrefsStore.this.cipher.hashKey(key);
			// Longs are stored as decimal text, so 1500 becomes "1500" before encryption, and
			// getLong parses it back.
			String raw = Long.toString(value);
			String encrypted = PrefsStore.this.cipher.encrypt(raw);
			editor.putString(key, encrypted);
			return this;
		}

		public PrefsEditor putString(String key, String value) {
			key = PrefsStore.this.cipher.hashKey(key);
			String encrypted = PrefsStore.this.cipher.encrypt(value);
			editor.putString(key, encrypted);
			return this;
		}

		/**
		 * The SharedPreferences apply writes asynchronously and does not report failure.
		 */
		public void apply() {
			editor.apply();
		}
	}
}
