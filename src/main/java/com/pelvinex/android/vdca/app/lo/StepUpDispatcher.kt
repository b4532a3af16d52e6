package com.pelvinex.android.vdca.app.lo

import android.content.Context
import com.pelvinex.android.vdca.app.events5.ActivityFlowContext
import com.pelvinex.android.vdca.app.events5.Event
import com.pelvinex.android.vdca.app.events5.Listener
import com.pelvinex.android.vdca.app.events5.LoginState
import com.pelvinex.android.vdca.app.events5.PaymentError
import com.pelvinex.android.vdca.app.events5.RequestQueue
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.ui.StepUpStateHolder
import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.ui.VisaThreeDSStepUpSpinnerActivity
import java.util.Observable
import java.util.Observer

/**
 * A [RequestQueue] that sends [ActivityFlowContext] listeners through the 3DS step-up spinner
 * screen and reports the step-up outcome back to them; every other listener goes to the delegate.
 */
class StepUpDispatcher(private val delegate: RequestQueue) : RequestQueue {

  override fun dispatch(listener: Listener<out Event>) {
      if (listener is ActivityFlowContext) {
        StepUpStateHolder.getPresenters().addObserver(SuccessObserver(listener))
        StepUpStateHolder.getViewModels().addObserver(FailureObserver(listener))
        VisaThreeDSStepUpSpinnerActivity.start(listener.context() as Context, listener)
      } else {
        delegate.dispatch(listener)
      }
  }

  // Passes one result to the listener's sink, then stops observing.
  class SuccessObserver(
    private var observed: Listener<out Event>
  ) : Observer {
    override fun update(observable: Observable?, result: Any?) {
      val sink = (observed as ActivityFlowContext).eventSink()
      sink.onError(result as LoginState)
      observable?.deleteObserver(this)
    }
  }

  // Passes one result to the listener's sink, then stops observing.
  class FailureObserver(
    private var observed: Listener<out Event>
  ) : Observer {
    override fun update(observable: Observable?, result: Any?) {
      val sink = (observed as ActivityFlowContext).eventSink()
      sink.onEvent(result as PaymentError)
      observable?.deleteObserver(this)
    }
  }

}
