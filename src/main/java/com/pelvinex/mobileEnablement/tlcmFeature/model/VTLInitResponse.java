package com.pelvinex.mobileEnablement.tlcmFeature.model;

public class VTLInitResponse {
    private final String signedNonce;

    public VTLInitResponse(String signedNonce) {
        this.signedNonce = signedNonce;
    }

    public String getSignedNonce() {
        return signedNonce;
    }
}
