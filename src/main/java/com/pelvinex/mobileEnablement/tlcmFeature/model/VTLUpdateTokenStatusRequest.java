package com.pelvinex.mobileEnablement.tlcmFeature.model;

public class VTLUpdateTokenStatusRequest {
    private final String tokenReferenceId;
    private final String tokenRequestorId;
    private final int operationType;
    private final int operationReason;
    private final String encPayload;

    public VTLUpdateTokenStatusRequest(String tokenReferenceId, String tokenRequestorId, int operationType, int operationReason, String encPayload) {
        this.tokenReferenceId = tokenReferenceId;
        this.tokenRequestorId = tokenRequestorId;
        this.operationType = operationType;
        this.operationReason = operationReason;
        this.encPayload = encPayload;
    }

    public String getTokenReferenceId() {
        return tokenReferenceId;
    }

    public String getTokenRequestorId() {
        return tokenRequestorId;
    }

    public int getOperationType() {
        return operationType;
    }

    public int getOperationReason() {
        return operationReason;
    }

    public String getEncPayload() {
        return encPayload;
    }
}
