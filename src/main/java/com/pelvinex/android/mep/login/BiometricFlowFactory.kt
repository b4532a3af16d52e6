/*
 * Maps a FragmentActivity to a FlowProvider backed by a BiometricAuthController, built from the
 * login activity's screen name, resource provider and repositories. The controller's listener
 * stores each result flow it reports into the mutable flow field. BiometricFlowHandle reads that
 * field after starting biometrics, so the factory and its handle share this one piece of state.
 */
package com.pelvinex.android.mep.login

import androidx.fragment.app.FragmentActivity
import com.pelvinex.android.vdca.app.biometric.BiometricAuthController
import com.pelvinex.android.vdca.app.biometric.BiometricResultListener
import com.pelvinex.android.vdca.app.enrollment3.BiometricResult
import com.pelvinex.android.vdca.app.enrollment3.FlowProvider
import com.pelvinex.android.vdca.app.combine.Transformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class BiometricFlowFactory(private val activity: NewLoginActivity) : Transformer<FragmentActivity, FlowProvider> {
    /**
     * Starts as a flow with no items, so a read before any callback gets a flow that completes
     * without emitting; each callback replaces it.
     */
    var flow: Flow<BiometricResult> = flowOf()

    override fun map(i: FragmentActivity): FlowProvider {
        return createBiometricsFlow(i)
    }

    /**
     * Creates a biometric controller whose reported result flow replaces [flow].
     */
    fun createBiometricsFlow(fragmentActivity: FragmentActivity): FlowProvider {
        val biometricAuthController = BiometricAuthController(
            fragmentActivity,
            activity.screenName,
            activity.resourceProvider,
            activity.biometricsRepository,
            activity.userRepository,
            object : BiometricResultListener {
                override fun onBiometricResult(flow: Flow<BiometricResult>) {
                    // The qualified this is needed because the listener's parameter is also named
                    // flow and would otherwise shadow the field.
                    this@BiometricFlowFactory.flow = flow
                }
            }
        )
        return BiometricFlowHandle(biometricAuthController, this, activity)
    }
}
