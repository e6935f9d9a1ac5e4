package com.belromex.jdn.plugin.config;

public interface ConfigLoader<T> {
	/**
	 * Null when the bytes are no valid config.
	 */
	T parseConfigBean(byte[] bytes);

	/**
	 * Needs no bytes, unlike parseConfigBean, so it can stand in when parsing gives null.
	 */
	T getDefaultConfig();
}
