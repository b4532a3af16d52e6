/*
 * Drives a login flow for the UI. login packs the credentials, the activity and a callback sink
 * into an ActivityFlowContext and dispatches it on the injected RequestQueue, and the sink feeds
 * the two LiveData streams. cancel posts a user-cancelled result, then closes the queue only if it
 * is a ScopedStepUpHandler.
 */
package com.pelvinex.android.vdca.app.viewmodel5

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelvinex.android.vdca.app.lo.ScopedStepUpHandler
import com.pelvinex.android.vdca.app.errormapping.ApiErrorMapper
import com.pelvinex.android.vdca.app.events5.ActivityFlowContext
import com.pelvinex.android.vdca.app.events5.ErrorType
import com.pelvinex.android.vdca.app.events5.EventSink
import com.pelvinex.android.vdca.app.events5.LoginState
import com.pelvinex.android.vdca.app.events5.PaymentError
import com.pelvinex.android.vdca.app.events5.RequestQueue

class CheckoutViewModel internal constructor(private val service: RequestQueue) : ViewModel() {

    private val stateData = MutableLiveData<LoginState>()
    private val resultData = MutableLiveData<PaymentError>()

    val state: LiveData<LoginState>
        get() = stateData

    val result: LiveData<PaymentError>
        get() = resultData

    fun login(username: String, password: String, activity: Activity) {
        service.dispatch(ActivityFlowContext(object : EventSink {
            override fun onError(state: LoginState) {
                // postValue may be called from any thread; observers receive the value on the main
                // thread, and if several posts arrive before delivery only the last one is kept.
                stateData.postValue(state)
            }

            override fun onEvent(result: PaymentError) {
                resultData.postValue(result)
            }
        }, username, password, activity))
    }

    fun cancel() {
        resultData.postValue(ApiErrorMapper.toResult(ErrorType.UserCancelled))
        (service as? ScopedStepUpHandler)?.close()
    }
}
