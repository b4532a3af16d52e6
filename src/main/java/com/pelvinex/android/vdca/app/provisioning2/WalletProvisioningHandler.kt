package com.pelvinex.android.vdca.app.provisioning2

import com.pelvinex.android.vdca.app.util2.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.d
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t

/** Test scenario base that answers every card provisioning result with a wallet provisioning error. */
abstract class WalletProvisioningHandler(observer: t, provisionType: c = c.GooglePayPushProvision) :
    ProvisionScenarioBase(observer, provisionType) {

    abstract val logPrefix: String

    override fun startCardProvisioning(manager: p, response: d) {
        StringDecoder.logLine("${logPrefix} startCardProvisioning: replaced success with error " +
                "${b.WalletProvisioningError.code} ${b.WalletProvisioningError.description}")
        reportFailure(manager)
    }

    override fun onStartCardProvisioningError(manager: p, error: VPError) {
        StringDecoder.logLine("${logPrefix} startCardProvisioning: replaced error ${error.e()} ${error.a()} with error " +
                "${b.WalletProvisioningError.code} ${b.WalletProvisioningError.description}")
        reportFailure(manager)
    }

    private fun reportFailure(manager: p) {
        observer.d(manager, VPError(b.WalletProvisioningError, b.WalletProvisioningError.code,
            b.WalletProvisioningError.description, ""))
    }
}
