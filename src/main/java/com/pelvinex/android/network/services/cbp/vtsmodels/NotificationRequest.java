/*
 * Request body carrying one notification ID, set through its only method.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class NotificationRequest {
    private String vNotificationID;

    public void setVNotificationID(String vNotificationID) {
        this.vNotificationID = vNotificationID;
    }
}
