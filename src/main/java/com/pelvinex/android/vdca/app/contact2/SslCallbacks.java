package com.pelvinex.android.vdca.app.contact2;

/**
 * Kinds of identity a user can be found by; the type of an {@link Identity}.
 */
public enum SslCallbacks {
    USERNAME,
    EMAIL
}
