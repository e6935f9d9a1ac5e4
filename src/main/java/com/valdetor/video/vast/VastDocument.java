/*
 * Filled by read, which searches the whole DOM by tag name, so matching elements count at any
 * depth, whatever wrapper they sit in. The getters hand back the stored lists and objects
 * themselves, so changes a caller makes show up in the document.
 */
package com.valdetor.video.vast;

import android.net.Uri;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * What a VAST document says of its ad: impression and click tracking, the click-through address
 * and the media file.
 */
public class VastDocument {
    final List<String> impressionTrackingUrl = new ArrayList<>();
    final VideoClicks videoClicks = new VideoClicks();
    MediaFile mediaFile;

    /**
     * Reads the parts of a VAST document that the SDK uses; null when it has no media file.
     */
    public static VastDocument read(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        // The string is encoded as UTF-8 bytes before parsing; a malformed document makes parse
        // throw, and read passes the exception on.
        Document dom = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("utf-8")));
        VastDocument document = new VastDocument();
        // Every non-empty, trimmed Impression and ClickTracking text is kept, in document order.
        texts(dom, "Impression", document.impressionTrackingUrl);
        texts(dom, "ClickTracking", document.videoClicks.clickTrackingUrl);
        NodeList through = dom.getElementsByTagName("ClickThrough");
        if (through.getLength() > 0) {
            // Only the first ClickThrough is used, trimmed; an empty one is kept as an empty
            // string, and with none the address stays null.
            document.videoClicks.clickThroughUrl = through.item(0).getTextContent().trim();
        }
        NodeList media = dom.getElementsByTagName("MediaFile");
        if (media.getLength() == 0) {
            // Without a MediaFile the whole result is null, even if tracking addresses were found.
            return null;
        }
        // Only the first MediaFile counts, and its trimmed text becomes the address.
        document.mediaFile = new MediaFile(((Element) media.item(0)).getTextContent().trim());
        return document;
    }

    private static void texts(Document dom, String tag, List<String> into) {
        NodeList nodes = dom.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            String text = nodes.item(i).getTextContent().trim();
            if (!text.isEmpty()) {
                into.add(text);
            }
        }
    }

    public List<String> getImpressionTrackingUrl() {
        return impressionTrackingUrl;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public static class VideoClicks {
        final List<String> clickTrackingUrl = new ArrayList<>();
        String clickThroughUrl;

        public List<String> getClickTrackingUrl() {
            return clickTrackingUrl;
        }

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }
    }

    public static class MediaFile {
        private final String url;
        /**
         * Null until a caller sets it with setLocalPath.
         */
        private String localPath;

        MediaFile(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The last segment of the media address.
         */
        public String getFileName() {
            // Drops any query: an address whose path ends in /v/clip.mp4, with ?x=1 after it,
            // gives clip.mp4; a path with no segments gives null.
            return Uri.parse(url).getLastPathSegment();
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
