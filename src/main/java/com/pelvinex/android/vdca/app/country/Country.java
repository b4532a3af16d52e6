package com.pelvinex.android.vdca.app.country;

/**
 * Country whose phone number format a phone field applies.
 */
public enum Country {
    UNITED_STATES
}
