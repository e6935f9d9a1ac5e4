/*
 * Carries one fetched web resource as public, writable fields: status and reason phrase, body
 * stream, headers, encoding, MIME type, and a flag for whether the cache served it.
 */
package com.bradanor.base.webcache;

import java.io.InputStream;
import java.util.Map;

/**
 * One fetched web resource.
 */
public class CachedResponse {
    public int statusCode;
    public String reasonPhrase;
    public InputStream body;
    public Map<String, String> headers;
    public String encoding;
    public String mimeType;
    public boolean isCached;

    /**
     * Keeps each argument by reference, so the headers map and body stream are shared with the
     * caller, not copied.
     */
    public CachedResponse(int statusCode, String reasonPhrase, InputStream body, Map<String, String> headers,
                          String encoding, String mimeType, boolean isCached) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.body = body;
        this.headers = headers;
        this.encoding = encoding;
        this.mimeType = mimeType;
        this.isCached = isCached;
    }
}
