package com.pelvinex.android.vdca.app.wrappers

import com.pelvinex.android.vdca.app.scenario.ScenarioBase
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.f
import com.pelvinex.mobileEnablement.pushProvisioning.h

/** Wraps a token details callback in the test scenario chosen by the provisioning options. */
object CallbackWrapper {
    @JvmStatic
    fun wrap(options: h, listener: f, type: ProvisionType): f = ScenarioBase.create(options, listener, type)
}
