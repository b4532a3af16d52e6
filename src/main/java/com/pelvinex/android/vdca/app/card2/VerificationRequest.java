/*
 * Wraps a verification code that is set once in the constructor and has no accessor.
 */
package com.pelvinex.android.vdca.app.card2;

public final class VerificationRequest {
    private String verificationCode;

    public VerificationRequest(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
