/*
 * Carries encryption and signing certificates with their exponents plus device and wallet
 * identifiers; only deviceId is readable, and toString renders the object through
 * GsonUtils.toJson2.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import com.pelvinex.android.vdca.app.network2.GsonUtils;

public final class DeviceEncryptionInfo {
    private String encCert, encExpo;
    private String signCert, signExpo;
    private String deviceId;
    private String walletAccountId;
    private String encryptedDPM;

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson2(this);
    }
}
