package com.ads.api;

/**
 * What the host asks of the ads that a loader makes.
 */
public class AdOptions {
}
