/*
 * Fetches a URL's body as bytes; null or empty means failure.
 */
package com.belromex.jdn.plugin.remoteconfig;

public interface Downloader {
	public byte[] download(String url);
}
