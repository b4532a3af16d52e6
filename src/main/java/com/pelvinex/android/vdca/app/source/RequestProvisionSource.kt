/*
 * Wraps a request value with a Callback2 and satisfies ProvisionSource by returning that Callback2
 * as the result. The request value is only held as a property.
 */
package com.pelvinex.android.vdca.app.source

import com.pelvinex.android.vdca.app.callbacks.Callback2
import com.pelvinex.android.vdca.app.provisioning.ProvisionResult
import com.pelvinex.android.vdca.app.provisioning.ProvisionSource
import com.pelvinex.mobileEnablement.pushProvisioning.k

class RequestProvisionSource(val request: k, val cardDetail: Callback2) : ProvisionSource {
    override fun asProvisionResult(): ProvisionResult {
        return cardDetail
    }
}
