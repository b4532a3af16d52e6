package com.pelvinex.mobileEnablement.payinstoreui.view

import android.app.Activity
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import com.pelvinex.android.vdca.app.biometric3.BiometricCallback
import com.pelvinex.app.vbaagent.R

/**
 * Hosts [VerifyPurchaseFragment] and receives the result of its biometric prompt: the purchase is
 * confirmed on success and abandoned on error. A failed attempt leaves the prompt open for a retry.
 */
class PayInStoreVerifyPurchaseActivity : PayInStoreBaseActivity(), BiometricCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general)
        replaceFragment(VerifyPurchaseFragment.create())
    }

    override fun onAuthenticationFailed() {
    }

    override fun onBiometricAuthenticationSuccess(result: BiometricPrompt.AuthenticationResult) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onBiometricAuthenticationError(errorCode: Int, errString: String) {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
