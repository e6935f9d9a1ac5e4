/*
 * Performs a GET with fixed timeouts and returns the whole body, or null when the status is 400 or
 * above or when any exception occurs.
 */
package com.belromex.jdn.plugin.remoteconfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader implements Downloader {

	private static final int connectTimeoutMillis = 20 * 1000;
	private static final int readTimeoutMillis = 30 * 1000;

	@Override
	public byte[] download(String url) {
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(url)
					.openConnection();
			http.setRequestMethod("GET");
			http.setDoInput(true);
			http.setRequestProperty("Content-Type", "application/json");
			http.setConnectTimeout(connectTimeoutMillis);
			http.setReadTimeout(readTimeoutMillis);
			http.setInstanceFollowRedirects(true);
			http.connect();

			// Statuses below 400 are read as body, including a 3xx that was not followed.
			if (http.getResponseCode() >= 400) {
				http.disconnect();
				return null;
			}

			InputStream in = new BufferedInputStream(http.getInputStream());
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4096-byte chunks until read signals end of stream, and collects everything
			// in memory.
			while ((len = in.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
			os.flush();
			byte[] data = os.toByteArray();
			os.close();
			in.close();
			http.disconnect();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
