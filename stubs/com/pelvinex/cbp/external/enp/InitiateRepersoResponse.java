// Stand-in for a model class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.external.enp;

public class InitiateRepersoResponse
{
    private String deviceID;
    private String vNotificationID;

    public void setDeviceID(String deviceID)
    {
        this.deviceID = deviceID;
    }

    public void setVNotificationID(String vNotificationID)
    {
        this.vNotificationID = vNotificationID;
    }
}
