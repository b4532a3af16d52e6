/*
 * Holds a device value beside a CardModel and satisfies ProvisionSource by returning that
 * CardModel as the result. The device value is only exposed as a property.
 */
package com.pelvinex.android.vdca.app.source

import com.pelvinex.android.vdca.app.callbacks.CardModel
import com.pelvinex.android.vdca.app.provisioning.ProvisionResult
import com.pelvinex.android.vdca.app.provisioning.ProvisionSource
import com.pelvinex.mobileEnablement.pushProvisioning.g

class DeviceProvisionSource(val device: g, val deviceInfo: CardModel) : ProvisionSource {
    override fun asProvisionResult(): ProvisionResult {
        return deviceInfo
    }
}
