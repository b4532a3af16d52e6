/*
 * Collects biometric results from the provider's flow, but only when the controller reports
 * loading and the view state is ENROLLED, and runs the given action on each SUCCESS. The call
 * suspends until a CANCEL arrives or the flow completes.
 */
package com.pelvinex.android.vdca.app.enrollment2

import android.app.Activity
import com.pelvinex.android.vdca.app.enrollment3.BiometricResult
import com.pelvinex.android.vdca.app.enrollment3.EnrollmentState
import com.pelvinex.android.vdca.app.enrollment3.FlowProvider
import com.pelvinex.android.vdca.app.enrollment3.loadFlow
import com.pelvinex.android.vdca.app.enrollment3.ViewStateController
import kotlinx.coroutines.flow.takeWhile

class VerificationFlow(
    private val viewStateController: ViewStateController,
    private val enrollmentRepository: FlowProvider, 
    private val activity : Activity): Scheduler{

    override suspend fun runOnce(action : () -> Unit) {
        // Both conditions are checked once, so later state changes do not stop a collection
        // already running.
        if (viewStateController.isLoading() &&
            viewStateController.getViewState() == EnrollmentState.ENROLLED){
            // Results are handled until the user cancels.
            enrollmentRepository.loadFlow()
                .takeWhile { it != BiometricResult.CANCEL }
                .collect {
                    when(it){
                        // The action can run more than once, once per SUCCESS; other results are
                        // skipped.
                        BiometricResult.SUCCESS -> action()
                        else -> {}
                    }
                }
        }
    }
}
