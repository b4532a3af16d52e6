package com.pelvinex.android.vdca.directdepositinfo.view;

/**
 * Listener interface for OTP verification
 */
public interface OtpCancelListener {

    /**
     * Triggered when a user cancels OTP verification
     */
    void onUserCancelOtpVerification();

}
