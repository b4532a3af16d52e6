/*
 * Routes provisioning results to RequestDispatcher. A successful result forwards the JSON body
 * through sendRequest, while a failure reports that body with an ApiException2 built from the HTTP
 * status code and error message.
 */
package com.pelvinex.android.vdca.base

import com.pelvinex.android.vdca.app.datasource.RequestDispatcher
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.ProvisionListener
import com.pelvinex.android.vdca.app.network.ApiException2

class PaymentEventListenerImpl : ProvisionListener {
    override fun onProvisionResult(jsonBody: String, success: Boolean, httpStatusCode: Int, errorMessage: String?, request: ApiRequest) {
        if (success) {
            RequestDispatcher.sendRequest(jsonBody)
        } else {
            RequestDispatcher.reportError(jsonBody, ApiException2(httpStatusCode, errorMessage))
        }
    }

}
