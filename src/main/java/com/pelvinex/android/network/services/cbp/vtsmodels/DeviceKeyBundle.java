/*
 * Holds device key bytes, an onboarding flag and two certificate IDs; only the certificate IDs
 * have getters, and nothing here sets any field.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class DeviceKeyBundle {
    private byte[] integrityKey;
    private byte[] confidentialityKey;
    private byte[] deviceRootKey;
    private boolean isOnBoardDeviceSuccessful;
    private String visaIntegrityCertId;
    private String visaConfidentialityCertId;
    private String deviceId;
    public String getVisaConfidentialityCertId() {
        return visaConfidentialityCertId;
    }

    public String getVisaIntegrityCertId() {
        return visaIntegrityCertId;
    }
}
