package com.kwad.sdk.export.model;

/**
 * Stand-in for Kuaishou's ad SDK (see README): plain solid-colour ads, the callbacks in the SDK's
 * order, no fill for a position id of 0 or less, and a tap for the click.
 */
public class ContentItem {
    public final String id;

    public ContentItem(String id) {
        this.id = id;
    }
}
