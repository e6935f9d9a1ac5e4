/*
 * Checks that PrefsStore writes entries through a KeyedCipher, so that neither the prefs file nor
 * its name holds the plain store name, keys or values. It also checks that a store opened with the
 * same cipher key reads the values back, while one opened with a different key sees no entry and
 * returns the caller's defaults.
 */
package com.belromex.jdn.plugin.securestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void valuesComeBackEncryptedAndOnlyUnderTheirKey() throws Exception {
		new PrefsStore(context, "settings", new KeyedCipher("first key")).edit()
				.putString("greeting", "hello plain text").putLong("count", 1234567L).apply();

		PrefsStore again = new PrefsStore(context, "settings", new KeyedCipher("first key"));
		assertTrue(again.contains("greeting"));
		assertEquals("hello plain text", again.getString("greeting", null));
		assertEquals(1234567L, again.getLong("count", 0));

		File[] files = new File(context.getDataDir(), "shared_prefs").listFiles();
		// Exactly one file must exist in shared_prefs, so files[0] is the one this store wrote.
		assertEquals(1, files.length);
		String stored = new String(Files.readAllBytes(files[0].toPath()), "utf-8");
		// "1234567" checks that the long value is not stored as readable digits either.
		for (String plain : new String[] {"settings", "greeting", "hello plain text", "count", "1234567"}) {
			assertFalse(plain, stored.contains(plain) || files[0].getName().contains(plain));
		}

		// Same store name but a different cipher key: the entries are not found, so contains is
		// false and each getter returns its default.
		PrefsStore other = new PrefsStore(context, "settings", new KeyedCipher("second key"));
		assertFalse(other.contains("greeting"));
		assertEquals("none", other.getString("greeting", "none"));
		assertEquals(-1L, other.getLong("count", -1L));
	}
}
