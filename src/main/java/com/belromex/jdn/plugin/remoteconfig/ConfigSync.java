/*
 * Keeps a typed config in step with a remote URL. The constructor posts work to the supplied
 * thread's looper that builds a cache-backed manager and loads the cached or default config.
 * start() then runs a repeating task that downloads only once the expiry tracker reports the last
 * successful refresh as too old. A successful parse replaces the in-memory config, persists it and
 * resets the timestamp. Each outcome is reported to the provider's update listener, and network
 * changes queue an extra refresh.
 */
package com.belromex.jdn.plugin.remoteconfig;

import android.os.Handler;
import android.os.HandlerThread;

import com.belromex.jdn.plugin.config.ConfigBean;
import com.belromex.jdn.plugin.config.ConfigSource;
import com.belromex.jdn.plugin.config.NetworkMonitor;
import com.belromex.jdn.plugin.config.NetworkMonitor.NetworkEvent;
import com.belromex.jdn.plugin.config.NetworkMonitor.NetworkListener;
import com.belromex.jdn.plugin.config.provider.ConfigProvider;

public class ConfigSync<T extends ConfigBean> implements ConfigSource {
	private String configName;
	private String configKeyName = "config_key";
	private String intervalKeyName = "interval_key";

	private HandlerThread thread;
	private Handler handler;

	private ConfigManager<T> manager;
	private T config;
	private ExpiryTracker tracker;

	private ConfigProvider<T> provider;

	public ConfigSync(String configName, HandlerThread thread,
			ConfigProvider<T> provider) {
		this.configName = configName;
		this.thread = thread;
		this.provider = provider;

		if (this.handler == null) {
			this.handler = new Handler(this.thread.getLooper());
		}
		// Because this work is posted, getConfig() returns null until the looper has run it.
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				manager = new ConfigManager<T>(ConfigSync.this.provider.getContext(),
						ConfigSync.this.configName, configKeyName);
				initialize();// manager创建之后再加载配置，否则会空指针报错
			}
		});
	}

	/**
	 * load returns the cached config if it parses, the loader's default otherwise, and null if an
	 * exception escapes.
	 */
	private void initialize() {
		tracker = new ExpiryTracker(provider.getContext(), configName,
				intervalKeyName, provider.getExpiryInterval());
		config = manager.load(provider.getConfigLoader());
	}

	/**
	 * Runs the download synchronously on the handler thread. Listener codes are 0 for success, 1
	 * for null or empty data and 2 for a failed parse. On a failed parse the stored config and
	 * timestamp stay unchanged, so the tracker still reports expired and the next tick retries.
	 */
	private void refreshFromNetwork() {
		Downloader loader = provider.getDownloader();
		String loaderUrl = provider.getConfigUrl();
		byte[] data = loader.download(loaderUrl);
		if (data != null && data.length > 0) {
			T config = provider.getConfigLoader().parseConfigBean(data);
			if (config != null) {
				this.config = config;
				manager.save(this.config);
				tracker.touch();
			}

			if (provider.getUpdateListener() != null) {
				// This tests the local config from the parse, not the field.
				if (config != null) {
					provider.getUpdateListener().onUpdate(
							0, configName);
				} else {
					provider.getUpdateListener().onUpdate(
							2, configName
									+ " sync Config parseConfigBean");
				}
			}
		} else {
			if (provider.getUpdateListener() != null) {
				provider.getUpdateListener().onUpdate(1,
						configName + "sync Config download failed!");
			}
		}
	}

	@Override
	public T getConfig() {
		return this.config;
	}

	@Override
	public void setProvider(ConfigProvider provider) {
		this.provider = provider;
		// initialize runs here on the caller's thread and rebuilds the tracker with the new
		// provider's expiry interval.
		initialize();
	}

	@Override
	public void start() {
		if (handler == null) {
			handler = new Handler(this.thread.getLooper());
		}
		handler.postDelayed(refreshTask, 0);
		// Removing first means a repeated start() leaves one registration of this listener.
		NetworkMonitor.getInstance().removeListener(networkListener);
		NetworkMonitor.getInstance().addListener(networkListener);
	}

	@Override
	public ConfigProvider getProvider() {
		return this.provider;
	}

	/**
	 * Polls every sync interval but downloads only when expired. For example, a 60 000 ms sync
	 * interval with a one-hour expiry checks each minute and fetches about once an hour.
	 * removeCallbacks drops any other pending copy, such as one queued by the network listener, so
	 * a single chain continues.
	 */
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			if (tracker.isExpired()) {
				refreshFromNetwork();
			}
			handler.removeCallbacks(this);
			handler.postDelayed(this, provider.getSyncInterval());
		}
	};

	private NetworkListener networkListener = new NetworkListener() {
		@Override
		public void onNetworkChanged(NetworkEvent event) {
			// The 10-second delay gives the connection time to settle before the check.
			if (event.disconnected || event.connected) {// 网络断开或者连接，都重新更新下配置
				handler.postDelayed(refreshTask, 10 * 1000);
			}
		}
	};
}
