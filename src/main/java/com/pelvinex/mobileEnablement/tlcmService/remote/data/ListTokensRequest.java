package com.pelvinex.mobileEnablement.tlcmService.remote.data;

public class ListTokensRequest {
    private final String encPayload;
    private final TokenMetaData tokenMetaData;

    public ListTokensRequest(String encPayload, TokenMetaData tokenMetaData) {
        this.encPayload = encPayload;
        this.tokenMetaData = tokenMetaData;
    }

    public String getEncPayload() {
        return encPayload;
    }

    public TokenMetaData getTokenMetaData() {
        return tokenMetaData;
    }
}
