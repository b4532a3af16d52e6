/*
 * Pairs a VisaOIDRequest with its BatchRequestCallback; getRequest() returns the callback, and the
 * request stays readable as oidRequest.
 */
package com.pelvinex.android.vdca.app.requestcallbacks

import com.pelvinex.android.vdca.app.oid.VisaOIDRequest as VisaOidRequest
import com.pelvinex.android.vdca.app.handlers.RequestHolder

internal class InsightsTask(val oidRequest: VisaOidRequest, private val listener: BatchRequestCallback) : RequestHolder<BatchRequestCallback> {
    override fun getRequest(): BatchRequestCallback {
        return listener
    }
}
