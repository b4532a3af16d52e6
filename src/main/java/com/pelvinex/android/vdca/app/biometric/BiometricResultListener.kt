package com.pelvinex.android.vdca.app.biometric

import com.pelvinex.android.vdca.app.enrollment3.BiometricResult
import kotlinx.coroutines.flow.Flow

/** Receives the results of a biometric sign in. */
interface BiometricResultListener {
    fun onBiometricResult(flow: Flow<BiometricResult>)
}
