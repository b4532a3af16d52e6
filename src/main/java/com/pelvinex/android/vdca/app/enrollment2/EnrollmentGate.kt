package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.enrollment3.EnrollmentState
import com.pelvinex.android.vdca.app.enrollment3.FlowProvider
import com.pelvinex.android.vdca.app.enrollment3.loadFlow
import com.pelvinex.android.vdca.app.enrollment3.ViewStateController
import com.pelvinex.loginUi.LoginUiReason
import kotlinx.coroutines.flow.takeWhile

class EnrollmentGate 
(
    private val enrollment: ViewStateController,
    private val flowSource: FlowProvider,
    private val loginMode: LoginUiReason
        ) : ActionCallback 
{

    // Runs the action for every SUCCESS result until a CANCEL arrives,
    // but only for an enrolled user with no login UI reason pending.
    override suspend fun invokeAction(action: () -> Unit) {
        if (enrollment.isLoading() &&
            enrollment.getViewState() == EnrollmentState.ENROLLED &&
            loginMode == LoginUiReason.NONE) {
            flowSource.loadFlow()
                .takeWhile(NotCancelPredicate())
                .collect(CallbackCollector(action))
        }
    }
}
