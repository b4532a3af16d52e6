package com.pelvinex.android.vdca.app.errors2;

/** Error codes the server reports that the app reacts to. */
public enum ErrorCode {
    CERTIFICATE_OBSOLETED,
    DPS_28199,
    DPS_29075,
    DPS_31133;

    public String value() {
        return name();
    }
}
