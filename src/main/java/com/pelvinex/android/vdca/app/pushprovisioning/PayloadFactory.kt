package com.pelvinex.android.vdca.app.pushprovisioning

import com.pelvinex.mobileEnablement.pushProvisioning.VPError

/** Builds the error reported to the provisioning observer when a provisioning coroutine fails unexpectedly. */
object PayloadFactory {
    @JvmStatic
    fun create(): VPError = unknownError()
}
