package com.pelvinex.android.vdca.app.wrappers

import com.pelvinex.android.vdca.app.scenario.ScenarioListener
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.o

/** Wraps a token status listener in the test scenario chosen by the provisioning options. */
object StatusListenerWrapper {
    @JvmStatic
    fun wrap(options: h, listener: o, type: ProvisionType?): o = ScenarioListener.create(options, listener, type)
}
