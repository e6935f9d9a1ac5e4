/*
 * Holds one fetched web resource in public, writable fields: status code and message, body stream,
 * headers, encoding, MIME type, and a flag for whether it came from the cache.
 */
package com.valdetor.base.webcache;

import java.io.InputStream;
import java.util.Map;

/**
 * One fetched web resource.
 */
public class ResourceResponse {
    public int statusCode;
    public String message;
    public InputStream inputStream;
    public Map<String, String> headers;
    public String encoding;
    public String mimeType;
    public boolean isCache;

    /**
     * Keeps the headers map and the stream by reference, without copying them.
     */
    public ResourceResponse(int statusCode, String message, InputStream inputStream, Map<String, String> headers,
                            String encoding, String mimeType, boolean isCache) {
        this.statusCode = statusCode;
        this.message = message;
        this.inputStream = inputStream;
        this.headers = headers;
        this.encoding = encoding;
        this.mimeType = mimeType;
        this.isCache = isCache;
    }
}
