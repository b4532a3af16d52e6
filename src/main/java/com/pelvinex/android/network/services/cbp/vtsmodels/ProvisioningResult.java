/*
 * Carries a provisioning outcome in four string fields. It exposes api and provisioningStatus for
 * reading and failureReason for writing only.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class ProvisioningResult {

    private String api;
    private String provisioningStatus;
    private String failureReason;
    private String reperso;

    public String getApi() {
        return api;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getProvisioningStatus() {
        return provisioningStatus;
    }
}
