package com.pelvinex.mobileEnablement.tlcmService.remote.data;

public class ApplyTokenLifeCycleRequest {
    private final String tokenRequestorId;
    private final String tokenReferenceId;
    private final String operationType;
    private final String operationReason;
    private final String encPayload;

    public ApplyTokenLifeCycleRequest(String tokenRequestorId, String tokenReferenceId, String operationType, String operationReason, String encPayload) {
        this.tokenRequestorId = tokenRequestorId;
        this.tokenReferenceId = tokenReferenceId;
        this.operationType = operationType;
        this.operationReason = operationReason;
        this.encPayload = encPayload;
    }

    public String getTokenRequestorId() {
        return tokenRequestorId;
    }

    public String getTokenReferenceId() {
        return tokenReferenceId;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getOperationReason() {
        return operationReason;
    }

    public String getEncPayload() {
        return encPayload;
    }
}
