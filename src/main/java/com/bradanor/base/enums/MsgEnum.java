package com.bradanor.base.enums;

/**
 * What a request's handler is asked to do; the ordinal is the message's what.
 */
public enum MsgEnum {
    MSG_ID_START, MSG_ID_AD_CLICKED
}
