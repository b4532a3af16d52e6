// Stand-in for a model class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.external.enp;

public class ProvisionAckRequest
{
    private String api;
    private String provisioningStatus;
    private String failureReason;
    private String reperso;
    private String vNotificationID;

    public String getApi()
    {
        return api;
    }

    public String getProvisioningStatus()
    {
        return provisioningStatus;
    }

    public String getFailureReason()
    {
        return failureReason;
    }

    public void setFailureReason(String failureReason)
    {
        this.failureReason = failureReason;
    }

    public String getReperso()
    {
        return reperso;
    }

    public void setVNotificationID(String vNotificationID)
    {
        this.vNotificationID = vNotificationID;
    }
}
