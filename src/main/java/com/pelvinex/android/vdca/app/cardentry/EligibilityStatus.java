package com.pelvinex.android.vdca.app.cardentry;

public enum EligibilityStatus {
    ELIGIBLE,
    NOT_ELIGIBLE,
    ERROR
}
