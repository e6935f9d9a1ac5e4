/*
 * Stores the time of the last successful refresh in encrypted preferences and reports whether more
 * than the interval has passed since then.
 */
package com.belromex.jdn.plugin.remoteconfig;

import android.content.Context;

import com.belromex.jdn.plugin.securestore.KeyedCipher;
import com.belromex.jdn.plugin.securestore.PrefsStore;
import com.belromex.jdn.plugin.securestore.PrefsStore.PrefsEditor;

public class ExpiryTracker {
	long intervalMillis;
	String key;
	PrefsStore store;

	public ExpiryTracker(Context context, String configName, String key,
                         long intervalMillis) {
		this.store = new PrefsStore(context, configName, new KeyedCipher(
				"EXPIRY_CIPHER_KEY_PLACEHOLDER"));
		this.key = key;
		this.intervalMillis = intervalMillis;
	}

	public boolean isExpired() {
		long now = System.currentTimeMillis();
		// A missing or unreadable value gives 0, so the first check is always expired. The test is
		// strict, so with a 3 600 000 ms interval exactly that age is not yet expired.
		long earlier = this.store.getLong(key, 0);
		return (now - earlier) > intervalMillis;
	}

	public void touch() {
		long timestamp = System.currentTimeMillis();
		PrefsEditor editor = this.store.edit();
		editor.putLong(key, timestamp);
		editor.apply();
	}
}
