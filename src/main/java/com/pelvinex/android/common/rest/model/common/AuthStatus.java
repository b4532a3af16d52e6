package com.pelvinex.android.common.rest.model.common;

/**
 * Authentication level of a token response: FULL, or PARTIAL while probes are still pending.
 */
public enum AuthStatus {
    FULL,
    PARTIAL
}
