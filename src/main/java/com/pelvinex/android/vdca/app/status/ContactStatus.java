package com.pelvinex.android.vdca.app.status;

/** Verification state of a user's contact (e-mail or phone). */
public enum ContactStatus {
    VERIFIED,
    UNVERIFIED
}
