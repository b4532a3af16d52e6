/*
 * Pairs a ProvisionType, imported as c, with a ProvisionEvent. It satisfies ProvisionSource by
 * returning that ProvisionEvent unchanged, while status is only held.
 */
package com.pelvinex.android.vdca.app.source

import com.pelvinex.android.vdca.app.callbacks.ProvisionEvent
import com.pelvinex.android.vdca.app.provisioning.ProvisionResult
import com.pelvinex.android.vdca.app.provisioning.ProvisionSource
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c

class StatusProvisionSource(val status: c, val tokenInfo: ProvisionEvent) : ProvisionSource {
    override fun asProvisionResult(): ProvisionResult {
        return tokenInfo
    }
}
