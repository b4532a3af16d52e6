/*
 * Adapts a single ProvisionDetail to ProvisionSource. asProvisionResult and the provisionDetail
 * getter both hand back the same private instance, unchanged.
 */
package com.pelvinex.android.vdca.app.source

import com.pelvinex.android.vdca.app.callbacks.ProvisionDetail
import com.pelvinex.android.vdca.app.provisioning.ProvisionResult
import com.pelvinex.android.vdca.app.provisioning.ProvisionSource

class DetailProvisionSource(private val detail: ProvisionDetail) : ProvisionSource {
    override fun asProvisionResult(): ProvisionResult {
        return provisionDetail
    }

    val provisionDetail: ProvisionDetail
        get() = detail
}
