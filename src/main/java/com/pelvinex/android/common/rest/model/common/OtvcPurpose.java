package com.pelvinex.android.common.rest.model.common;

/**
 * What a one-time verification code is requested for.
 */
public enum OtvcPurpose {
    EMAIL_VERIFICATION,
    PHONE_VERIFICATION,
    IDENTITY_VERIFICATION
}
