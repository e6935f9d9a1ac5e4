package com.belromex.jdn.plugin.config;

import android.os.HandlerThread;

import com.belromex.jdn.plugin.config.provider.ConfigProvider;
import com.belromex.jdn.plugin.remoteconfig.ConfigSync;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one config source per name, each syncing on a thread of its own.
 */
public class ConfigUpdateMgr {
	private static final ConfigUpdateMgr instance = new ConfigUpdateMgr();

	private final Map<String, ConfigSource> sources = new HashMap<String, ConfigSource>();

	public static ConfigUpdateMgr getInstance() {
		return instance;
	}

	/**
	 * Registering a name again replaces its source in the map; the earlier source and its thread
	 * aren't stopped here.
	 */
	public synchronized <T extends ConfigBean> ConfigSource register(String name, ConfigProvider<T> provider) {
		// The provider's context must already be set; network listening starts only once per
		// application.
		NetworkMonitor.getInstance().register(provider.getContext());
		// Each registration gets a thread of its own, named after the config.
		HandlerThread thread = new HandlerThread(name);
		thread.start();
		ConfigSource source = new ConfigSync<T>(name, thread, provider);
		sources.put(name, source);
		return source;
	}

	public synchronized ConfigSource getConfigSource(String name) {
		// Null for a name that was never registered.
		return sources.get(name);
	}

	/**
	 * Hears each sync: 0 a new config, 1 the download failed, 2 the download didn't parse.
	 */
	public interface UpdateListener {
		void onUpdate(int code, String message);
	}
}
