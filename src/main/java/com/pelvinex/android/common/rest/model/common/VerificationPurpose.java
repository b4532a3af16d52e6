package com.pelvinex.android.common.rest.model.common;

public enum VerificationPurpose {
    IDENTITY_VERIFICATION
}
