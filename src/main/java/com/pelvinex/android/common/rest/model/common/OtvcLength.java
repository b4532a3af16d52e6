package com.pelvinex.android.common.rest.model.common;

/**
 * The length of the one-time verification code the server is asked to send.
 */
public enum OtvcLength {
    SHORT,
    LONG
}
