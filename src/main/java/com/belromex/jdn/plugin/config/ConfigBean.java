package com.belromex.jdn.plugin.config;

/**
 * A config that can be cached as the bytes that its loader parses.
 */
public interface ConfigBean {
	/**
	 * Bytes that the matching ConfigLoader parses back into this config.
	 */
	byte[] toBytes();
}
