/*
 * Tests ConfigUpdateMgr with a ConfigProvider that downloads text from a local server, accepts
 * only bodies starting with "{", and pushes each sync's result code onto a queue. The assertions
 * expect code 0 after a parsed download, 1 when the download fails, and 2 when the body does not
 * parse, and then check which config the source holds. Time moves forward by sleeping SystemClock
 * one sync interval at a time. The network test delivers a connectivity broadcast through the main
 * looper to trigger an early check.
 */
package com.belromex.jdn.plugin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.belromex.jdn.plugin.config.provider.ConfigProvider;
import com.belromex.jdn.plugin.remoteconfig.HttpDownloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigUpdateMgrTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the update listener from whichever thread runs the sync; a blocking queue lets the
	 * test wait on it with poll.
	 */
	private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<Integer>();
	private final LocalServer server = new LocalServer();

	public ConfigUpdateMgrTest() throws Exception {
	}

	@After
	public void stop() {
		server.stop();
	}

	static class TextConfig implements ConfigBean {
		final String text;

		TextConfig(String text) {
			this.text = text;
		}

		@Override
		public byte[] toBytes() {
			return text.getBytes();
		}
	}

	private ConfigSource register(String name) {
		// Expiry is 0 and sync is every 60000 ms. The parser returns null for any text not
		// starting with "{", which is how the bad-body test produces code 2 and the default
		// config.
		ConfigProvider<TextConfig> provider = new ConfigProvider<TextConfig>()
				.setContext(context).setExpiryInterval(0).setSyncInterval(60000)
				.setConfigUrl(server.url("/config")).setDownloader(new HttpDownloader())
				.setConfigLoader(new ConfigLoader<TextConfig>() {
					@Override
					public TextConfig parseConfigBean(byte[] bytes) {
						String text = new String(bytes);
						return text.startsWith("{") ? new TextConfig(text) : null;
					}

					@Override
					public TextConfig getDefaultConfig() {
						return new TextConfig("{default}");
					}
				})
				.setUpdateListener(new ConfigUpdateMgr.UpdateListener() {
					@Override
					public void onUpdate(int code, String message) {
						codes.add(code);
					}
				});
		// Registering a name that is already in use returns a new source, as the reload step in
		// the first test relies on; start must follow for it to sync.
		ConfigSource source = ConfigUpdateMgr.getInstance().register(name, provider);
		source.start();
		return source;
	}

	/** Moves the clock on by sync intervals until the next sync reports. */
	private int codeAfterSyncInterval() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			// Advances one sync interval per step, for up to 20 steps with a 250 ms real wait
			// each, and returns -1 if no code arrives.
			SystemClock.sleep(60000);
			Integer code = codes.poll(250, TimeUnit.MILLISECONDS);
			if (code != null) {
				return code;
			}
		}
		return -1;
	}

	private int nextCode() throws InterruptedException {
		// Returns -1 instead of null, so a missing code fails assertEquals with a value rather
		// than throwing on unboxing.
		Integer code = codes.poll(10, TimeUnit.SECONDS);
		return code == null ? -1 : code;
	}

	/** Waits until the named source's thread has finished the run that last reported. */
	private static void awaitSyncThread(String name) {
		// Relies on each source's thread being named after the source, as in network_config, and
		// idles only that looper.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getName().equals(name)) {
				shadowOf(looper).idle();
			}
		}
	}

	@Test
	public void downloadsSavesAndSyncsAgain() throws Exception {
		server.serve("/config", "{one}");
		ConfigSource source = register("sync_config");
		assertEquals(0, nextCode());
		assertEquals("{one}", ((TextConfig) source.getConfig()).text);
		assertEquals(source, ConfigUpdateMgr.getInstance().getConfigSource("sync_config"));

		server.serve("/config", "{two}");
		assertEquals(0, codeAfterSyncInterval());
		assertEquals("{two}", ((TextConfig) source.getConfig()).text);

		// A new source of the same name starts from the saved config.
		server.serve("/config", 500, new byte[0]);
		ConfigSource reloaded = register("sync_config");
		assertEquals(1, nextCode());
		assertEquals("{two}", ((TextConfig) reloaded.getConfig()).text);
	}

	@Test
	public void failedDownloadAndBadBodyKeepTheDefault() throws Exception {
		// This body does not start with "{", so parsing yields null: code 2 is reported and the
		// default is kept.
		server.serve("/config", "not a config");
		ConfigSource source = register("bad_config");
		assertEquals(2, nextCode());
		assertEquals("{default}", ((TextConfig) source.getConfig()).text);

		// With the server gone, the next sync fails with code 1 and the default config stays.
		server.stop();
		assertEquals(1, codeAfterSyncInterval());
		assertEquals("{default}", ((TextConfig) source.getConfig()).text);
	}

	@Test
	public void checksSoonAfterTheNetworkComesBack() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The source starts with no active network info; the local server is still reachable, so
		// the first download still reports 0.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		server.serve("/config", "{first}");
		ConfigSource source = register("network_config");
		assertEquals(0, nextCode());
		// That run reschedules itself last, dropping any check posted before it ends.
		awaitSyncThread("network_config");

		server.serve("/config", "{after network}");
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Idling the main looper runs the broadcast receiver. No code within 500 ms shows the
		// check is delayed rather than immediate, and the 10 seconds of main-looper time that
		// follow let that delayed check run.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(codes.poll(500, TimeUnit.MILLISECONDS));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(0, nextCode());
		assertEquals("{after network}", ((TextConfig) source.getConfig()).text);
	}
}
