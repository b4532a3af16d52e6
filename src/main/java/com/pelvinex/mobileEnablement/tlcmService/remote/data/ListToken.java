package com.pelvinex.mobileEnablement.tlcmService.remote.data;

public class ListToken {
    private final String tokenRequestorId;
    private final String tokenRequestorName;
    private final String tokenReferenceId;
    private final String tokenType;
    private final String tokenStatus;

    public ListToken(String tokenRequestorId, String tokenRequestorName, String tokenReferenceId, String tokenType, String tokenStatus) {
        this.tokenRequestorId = tokenRequestorId;
        this.tokenRequestorName = tokenRequestorName;
        this.tokenReferenceId = tokenReferenceId;
        this.tokenType = tokenType;
        this.tokenStatus = tokenStatus;
    }

    public String getTokenRequestorId() {
        return tokenRequestorId;
    }

    public String getTokenRequestorName() {
        return tokenRequestorName;
    }

    public String getTokenReferenceId() {
        return tokenReferenceId;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getTokenStatus() {
        return tokenStatus;
    }
}
