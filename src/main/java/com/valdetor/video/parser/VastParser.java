package com.valdetor.video.parser;

import android.content.Context;

import com.valdetor.video.vast.VastDocument;

/**
 * Parses a VAST document and tells its listener the outcome. Error codes are VAST's: 100 for XML
 * that doesn't parse, 403 for no media file.
 */
public class VastParser {
    public static final int ERROR_XML = 100;
    public static final int ERROR_NO_MEDIA = 403;

    private final VastParseListener listener;

    public interface VastParseListener {
        void onVastReady(VastDocument vastDocument);

        void onVastError(int errorCode);

        void onVastComplete();
    }

    public VastParser(Context context, VastParseListener listener) {
        this.listener = listener;
    }

    /**
     * Exactly one of onVastReady or onVastError fires per call, on the caller's thread. A null xml
     * also ends in ERROR_XML, since it fails inside the try.
     */
    public void parse(String xml) {
        VastDocument document;
        try {
            document = VastDocument.read(xml);
        } catch (Exception e) {
            listener.onVastError(ERROR_XML);
            return;
        }
        // read gives null only for a document with no MediaFile.
        if (document == null) {
            listener.onVastError(ERROR_NO_MEDIA);
        } else {
            listener.onVastReady(document);
        }
    }
}
