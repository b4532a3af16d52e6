/*
 * Callback asked to start OTP verification for an id and a mobile number.
 */
package com.pelvinex.android.vdca.cardnumber.view;

public interface OtpVerificationListener  {
    void onOTPVerificationNeeded( String id,String mobile);

}
