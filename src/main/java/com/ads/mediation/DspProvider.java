/*
 * Lets an implementer report which DSP type it belongs to.
 */
package com.ads.mediation;

import mobi.android.base.DspType;

public interface DspProvider<T> {
    DspType getDspType();
}
