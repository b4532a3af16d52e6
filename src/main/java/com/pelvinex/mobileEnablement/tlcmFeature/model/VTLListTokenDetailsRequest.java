package com.pelvinex.mobileEnablement.tlcmFeature.model;

public class VTLListTokenDetailsRequest {
    private final String encPayload;
    private final VTLTokenMetaData tokenMetaData;

    public VTLListTokenDetailsRequest(String encPayload, VTLTokenMetaData tokenMetaData) {
        this.encPayload = encPayload;
        this.tokenMetaData = tokenMetaData;
    }

    public String getEncPayload() {
        return encPayload;
    }

    public VTLTokenMetaData getTokenMetaData() {
        return tokenMetaData;
    }
}
