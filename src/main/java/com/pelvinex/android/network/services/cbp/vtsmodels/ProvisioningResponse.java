/*
 * Outgoing provisioning result filled field by field through setters, with no getters. api,
 * provisioningStatus, failureReason, reperso and vNotificationID are all plain strings, so nothing
 * checks their format.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class ProvisioningResponse {
    private String api;
    private String provisioningStatus;
    private String failureReason;
    private String reperso;
    private String vNotificationID;

    public void setApi(String api) {
        this.api = api;
    }

    public void setProvisioningStatus(String provisioningStatus) {
        this.provisioningStatus = provisioningStatus;
    }

    /**
     * Nothing here ties failureReason to provisioningStatus; each setter is independent.
     */
    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void setReperso(String reperso) {
        this.reperso = reperso;
    }

    public void setVNotificationID(String vNotificationID) {
        this.vNotificationID = vNotificationID;
    }
}
