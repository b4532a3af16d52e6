package com.pelvinex.android.vdca.app.biometric3;

import androidx.biometric.BiometricPrompt;

/**
 * This interface receives the callbacks of biometric authentication.
 */
public interface BiometricCallback {
    void onAuthenticationFailed();

    void onBiometricAuthenticationSuccess(BiometricPrompt.AuthenticationResult result);

    void onBiometricAuthenticationError(int errorCode, String errString);
}
