/*
 * Supplies a biometric result flow: it starts the controller's biometric prompt, then returns
 * whichever flow the owning factory holds at that moment.
 */
package com.pelvinex.android.mep.login

import com.pelvinex.android.vdca.app.biometric.BiometricAuthController
import com.pelvinex.android.vdca.app.enrollment3.BiometricResult
import com.pelvinex.android.vdca.app.enrollment3.FlowProvider
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class BiometricFlowHandle(
    private val controller: BiometricAuthController,
    private val parent: BiometricFlowFactory,
    private val activity: NewLoginActivity
) : FlowProvider {
    override suspend fun loadFlow(): Flow<out BiometricResult> =
        loadBiometricFlow()

    suspend fun loadBiometricFlow(): Flow<BiometricResult> {
        controller.startBiometric()
        // The field is read right after startBiometric returns, so the result depends on whether
        // the listener has already replaced it.
        return parent.flow
    }
}
