package com.valdetor.base.core;

import com.bradanor.base.core.ZCError;

/**
 * An error whose code the video loader gives as text.
 */
public class AGError extends ZCError {
    /**
     * code must be a decimal integer; anything else throws NumberFormatException.
     */
    public AGError(String code, String msg) {
        super(Integer.parseInt(code), msg);
    }
}
