/*
 * Wraps an optional login callback: each result or error is forwarded to it, and then a deferred
 * is completed so awaiting code can resume. Errors with codes 806 to 811 also raise the top-level
 * isRootDetected flag.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.callback

import com.pelvinex.cbp.sdk.facade.DASService
import com.pelvinex.cbp.sdk.facade.LoginResponse
import com.pelvinex.cbp.sdk.facade.exception.VisaPaymentSDKException
import kotlinx.coroutines.CompletableDeferred
import retrofit2.Response

/**
 * Nothing in this file resets it, so once raised it stays raised for the process.
 */
var isRootDetected: Boolean = false

class DASServiceLoginCallBackDelegate(private val loginCallback: DASService.LoginCallback?) : DASService.LoginCallback {
    val vtsInitializationDASLoginCompleted = CompletableDeferred<Boolean>()

    override fun onResult(response: Response<LoginResponse?>?) {
        loginCallback?.onResult(response)
        // Both paths complete with true, so awaiters learn that login finished, not whether it
        // succeeded.
        vtsInitializationDASLoginCompleted.complete(true)
    }

    override fun onError(exception: VisaPaymentSDKException?) {
        if (exception?.cbpError?.errorCode in
            listOf(
                806,
                807,
                808,
                809,
                810,
                811
            )
        ) {
            isRootDetected = true
        }
        loginCallback?.onError(exception)
        vtsInitializationDASLoginCompleted.complete(true)
    }


}
