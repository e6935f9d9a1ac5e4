/*
 * Hands out the current config and the provider it is fetched through.
 */
package com.belromex.jdn.plugin.config;

import com.belromex.jdn.plugin.config.provider.ConfigProvider;

public interface ConfigSource {
	Object getConfig();

	void setProvider(ConfigProvider provider);

	void start();

	ConfigProvider getProvider();
}
