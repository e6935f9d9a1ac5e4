/*
 * A mutable bundle of settings that ConfigUpdateMgr.register hands to a config source: context,
 * URL, timings, the loader that parses downloaded bytes, the downloader and the update listener.
 * Each setter returns the same provider so the settings can be chained before registering.
 */
package com.belromex.jdn.plugin.config.provider;

import android.content.Context;

import com.belromex.jdn.plugin.config.ConfigLoader;
import com.belromex.jdn.plugin.config.ConfigUpdateMgr.UpdateListener;
import com.belromex.jdn.plugin.remoteconfig.Downloader;

/**
 * Where and how often a config source fetches its config, and whom it tells.
 */
public class ConfigProvider<T> {
	/**
	 * register passes this on to NetworkMonitor, which asks it for the application context, so it
	 * must be set before registering.
	 */
	private Context context;
	private long expiryInterval;
	private long syncInterval;
	private String configUrl;
	/**
	 * Turns downloaded bytes into the config, or null when they aren't valid, and supplies the
	 * default config.
	 */
	private ConfigLoader<T> configLoader;
	private Downloader downloader;
	/**
	 * Told the outcome of each sync by its result code.
	 */
	private UpdateListener updateListener;

	public Context getContext() {
		return context;
	}

	public ConfigProvider<T> setContext(Context context) {
		this.context = context;
		return this;
	}

	/**
	 * How long a downloaded config stays fresh, in ms.
	 */
	public long getExpiryInterval() {
		return expiryInterval;
	}

	public ConfigProvider<T> setExpiryInterval(long expiryInterval) {
		this.expiryInterval = expiryInterval;
		return this;
	}

	/**
	 * How often the source checks for a stale config, in ms.
	 */
	public long getSyncInterval() {
		return syncInterval;
	}

	public ConfigProvider<T> setSyncInterval(long syncInterval) {
		this.syncInterval = syncInterval;
		return this;
	}

	public String getConfigUrl() {
		return configUrl;
	}

	public ConfigProvider<T> setConfigUrl(String configUrl) {
		this.configUrl = configUrl;
		return this;
	}

	public ConfigLoader<T> getConfigLoader() {
		return configLoader;
	}

	public ConfigProvider<T> setConfigLoader(ConfigLoader<T> configLoader) {
		this.configLoader = configLoader;
		return this;
	}

	public Downloader getDownloader() {
		return downloader;
	}

	public ConfigProvider<T> setDownloader(Downloader downloader) {
		this.downloader = downloader;
		return this;
	}

	public UpdateListener getUpdateListener() {
		return updateListener;
	}

	public ConfigProvider<T> setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
		return this;
	}
}
