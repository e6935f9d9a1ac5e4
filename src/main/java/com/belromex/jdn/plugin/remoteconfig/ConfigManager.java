package com.belromex.jdn.plugin.remoteconfig;

import android.content.Context;
import android.content.res.AssetManager;

import com.belromex.jdn.plugin.config.ConfigBean;
import com.belromex.jdn.plugin.config.ConfigLoader;
import com.belromex.jdn.plugin.securestore.KeyedCipher;
import com.belromex.jdn.plugin.securestore.PrefsStore;
import com.belromex.jdn.plugin.securestore.PrefsStore.PrefsEditor;

/**
 * Keeps one config bean, serialized as a string, under configKey in an encrypted preferences file.
 */
public class ConfigManager<T extends ConfigBean> {

	private PrefsStore cache;
	private AssetManager assets;
	private String configKey;

	/**
	 * Cache manager that keeps a config in encrypted shared preferences
	 */
	public ConfigManager(Context context, String prefsFileName, String configKey) {
		this.cache = new PrefsStore(context, prefsFileName, new KeyedCipher("CONFIG_CIPHER_KEY_PLACEHOLDER"));
		this.assets = context.getAssets();
		this.configKey = configKey;
	}

	/**
	 * Load config from the cache, or fall back to the loader's default
	 * config; the result is saved back to the cache
	 */
	public T load(ConfigLoader<T> loader) {
		try {
			T config = null;

			// try to load from cache
			if (this.cache.contains(configKey)) {
				String cacheString = this.cache.getString(configKey, null);
				if (cacheString != null && !cacheString.isEmpty()) {
					config = loader.parseConfigBean(cacheString.getBytes());
				}
			}
			if (config == null) {
				config = loader.getDefaultConfig();
			}
			// Writing back even the default means the next load finds a cached entry.
			save(config);
			return config;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when reading the cache, parsing or the loader's default throws; save
		// handles its own errors.
		return null;
	}

	public void save(ConfigBean config) {
		// A null bean writes nothing, so the cached entry is kept.
		if (config == null) {
			return;
		}
		try {
			PrefsEditor editor = this.cache.edit();
			String jsonString = new String(config.toBytes(), "utf-8");
			editor.putString(this.configKey, jsonString);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
