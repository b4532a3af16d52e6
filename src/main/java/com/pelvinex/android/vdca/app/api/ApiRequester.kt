/*
 * Starts submit and verification calls on a stored TransferViewModel and relays their outcomes to
 * a ResultListener through two adapters. Call setService or process first. While no view model is
 * stored, both request methods return without launching anything or calling the listener. Each
 * adapter reports success from onCancel and turns its result callback into an ErrorInfo through
 * ErrorDecoder.
 */
package com.pelvinex.android.vdca.app.api

import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.unloadfunds.CoroutineLauncher
import com.pelvinex.android.vdca.app.unloadfunds.ItemListener
import com.pelvinex.android.vdca.app.unloadfunds.ResultListener as SubmitListener
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel
import com.pelvinex.android.vdca.app.unloadfunds.launchVerification
import com.pelvinex.android.vdca.digitalissuance.network.ErrorDecoder
import com.pelvinex.android.vdca.digitalissuance.network.ErrorInfo

class ApiRequester {
    private var service: TransferViewModel? = null

    fun setService(service: TransferViewModel?) {
        this.service = service
    }

    /**
     * Same as setService; passing null detaches the view model, so later requests are dropped
     * silently.
     */
    fun process(service: TransferViewModel?) = setService(service)

    fun submitRequest(token: String, source: String, callback: ResultListener) {
        service?.let {
            CoroutineLauncher.launchSubmit(it, source, token, DataCallbackAdapter(callback));
        }
    }

    fun submitAction(token: String, source: String, actionName: String, callback: ResultListener) {
        service?.let {
            launchVerification(it, actionName, token, source, ActionCallbackAdapter(callback))
        }
    }

    // Forwards the outcome of a submit call to the listener, converting failures to ErrorInfo.
    class DataCallbackAdapter internal constructor(private val callback: ResultListener): SubmitListener {
        override fun onCancel() {
            callback.onSuccess()
        }

        override fun onResult(result: CallResult, code: Int?) {
            // Every result delivered here is reported as an error, whatever its code; the code
            // argument is ignored.
            callback.onError(ErrorDecoder.toResult(result))
        }

    }

    // Forwards the outcome of a verification call to the listener, converting failures to ErrorInfo.
    class ActionCallbackAdapter internal constructor(private val callback: ResultListener): ItemListener {
        override fun onCancel() {
            callback.onSuccess()
        }

        override fun onPageChanged(result: CallResult, code: Int?) {
            callback.onError(ErrorDecoder.toResult(result))
        }

    }

    /**
     * Nothing on this listener is called when no view model was set at request time.
     */
    interface ResultListener {
        fun onSuccess()
        fun onError(error: ErrorInfo)
    }
}
