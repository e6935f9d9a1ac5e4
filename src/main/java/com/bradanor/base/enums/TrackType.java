/*
 * Chooses which tracking URL list TrackManager.track fires.
 */
package com.bradanor.base.enums;

public enum TrackType {
    BAK_IMP_TRACK, PRECLICK_BAK_IMP_TRACK, BAK_CLK_TRACK
}
