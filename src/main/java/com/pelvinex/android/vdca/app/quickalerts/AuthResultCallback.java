/*
 * Receives the biometric prompt outcome for SettingsFragment. It stores whether the outcome was
 * SUCCESS as a flag under the key SecurePrefs.getSecondaryString() returns, then has the fragment
 * re-sync its fingerprint switch.
 */
package com.pelvinex.android.vdca.app.quickalerts;

import com.pelvinex.android.vdca.app.address.ResultCallback;
import com.pelvinex.android.vdca.app.enrollment3.BiometricResult;
import com.pelvinex.android.vdca.app.session2.SecurePrefs;

final class AuthResultCallback implements ResultCallback<BiometricResult> {

    private SettingsFragment owner;

    AuthResultCallback(SettingsFragment owner) {
        this.owner = owner;
    }

    public void onValue(Object data) {
        onResult((BiometricResult) data);
    }

    @Override
    public void onResult(BiometricResult result) {
        SecurePrefs.putFlag2(SecurePrefs.getSecondaryString(), BiometricResult.SUCCESS == result);
        owner.updateFingerprintSwitch();
    }

}
