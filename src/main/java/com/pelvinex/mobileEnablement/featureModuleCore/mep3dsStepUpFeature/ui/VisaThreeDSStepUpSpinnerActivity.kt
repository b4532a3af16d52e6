package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelvinex.android.vdca.app.bundle.StepUpHandler
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.events5.ActivityFlowContext
import com.pelvinex.android.vdca.app.events5.EventSink
import com.pelvinex.android.vdca.app.events5.LoginState
import com.pelvinex.android.vdca.app.events5.PaymentError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class VisaThreeDSStepUpSpinnerActivity : AppCompatActivity() {

    private val scope = ContextScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = pending
        pending = null
        if (request == null) {
            finish()
            return
        }
        val flow = ActivityFlowContext(object : EventSink {
            override fun onError(error: LoginState) {
                StepUpStateHolder.getPresenters().post(error)
            }

            override fun onEvent(event: PaymentError) {
                StepUpStateHolder.getViewModels().post(event)
            }
        }, request.title, request.tag, this, request.ready)
        scope.launch {
            StepUpHandler(scope).handle(flow)
            finish()
        }
    }

    companion object {
        private var pending: ActivityFlowContext? = null

        fun start(context: Context, request: ActivityFlowContext) {
            pending = request
            val intent = Intent(context, VisaThreeDSStepUpSpinnerActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
