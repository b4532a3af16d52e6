package com.pelvinex.android.vdca.app.scenario

import com.pelvinex.android.vdca.app.util2.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.f
import com.pelvinex.mobileEnablement.pushProvisioning.l
import com.pelvinex.mobileEnablement.pushProvisioning.p

/** Test scenario for token details: every result is replaced by a provisioned token in the given status. */
class TokenReplaceCallback(delegate: f, @JvmField var callback: c, private val status: String? = null) : ScenarioBase(delegate) {

    override fun c(pushProvisioning: p, result: l) {
        StringDecoder.logLine("TestScenario:  getTokenDetails:  replaced success  " + StringDecoder.describeProvisionType(callback) +
                "  with success  " + tokenStatus().name)
        delegate.c(pushProvisioning, replacement())
    }

    override fun c(pushProvisioning: p, error: VPError) {
        StringDecoder.logLine("TestScenario:  getTokenDetails:  replaced error  " + StringDecoder.describeProvisionType(callback) + " " +
                error.e() + " " + error.a() + "  with success  " + tokenStatus().name)
        delegate.c(pushProvisioning, replacement())
    }

    private fun tokenStatus(): VPTokenStatus =
        VPTokenStatus.values().firstOrNull { it.name == status } ?: VPTokenStatus.GoogleTokenStateActive

    private fun replacement(): l =
        l(listOf(VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), tokenStatus(), VPProvisionStatus.AlreadyProvisioned)))
}
