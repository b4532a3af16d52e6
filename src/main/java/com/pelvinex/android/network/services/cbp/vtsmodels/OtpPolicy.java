package com.pelvinex.android.network.services.cbp.vtsmodels;

public final class OtpPolicy extends BaseModel {

    /*
    OTP Code expiry time
    */
    private String codeExpiration;

    /*
    Maximum allowed number of OTP requests
   */
    private String maxOTPRequestsAllowed;

    /*
    Maximum allowed number of OTP verification attempts
    */
    private String maxOTPVerificationAllowed;

    public String getMaxOTPRequestsAllowed() {
        return this.maxOTPRequestsAllowed;
    }

    public String getCodeExpiration() {
        return this.codeExpiration;
    }
}
