/*
 * Couples a session value with a CardInfo and satisfies ProvisionSource by returning the CardInfo
 * as the result. The session value is only exposed as a property.
 */
package com.pelvinex.android.vdca.app.source

import com.pelvinex.android.vdca.app.callbacks.CardInfo
import com.pelvinex.android.vdca.app.provisioning.ProvisionResult
import com.pelvinex.android.vdca.app.provisioning.ProvisionSource
import com.pelvinex.mobileEnablement.pushProvisioning.i

class SessionProvisionSource(val session: i, val cardInfo: CardInfo) : ProvisionSource {
    override fun asProvisionResult(): ProvisionResult {
        return cardInfo
    }
}
