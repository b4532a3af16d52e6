/*
 * Selects a wallet's token: its ProvisionType sets whether a CurrentDevice or Web token is wanted,
 * and the first matching token in its list is returned.
 */
package com.pelvinex.android.vdca.app.util2

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c

object TokenSelector {
    fun findTokenForWallet(wallet: VPSupportedWallet): VPToken {
        val contextKey = wallet.b()
        val type = when (contextKey) {
            c.GooglePayPushProvision, c.SamsungPayPushProvision -> VPDeviceType.CurrentDevice
            c.VCEHPushProvision -> VPDeviceType.Web
        }
        // Enum constants are compared by identity. If nothing matches, the fallback is always a
        // CurrentDevice token with Unknown status and NotAvailable provisioning, even when Web was
        // sought.
        return wallet.a().firstOrNull { it.a() === type } ?: VPToken(
            VPDeviceType.CurrentDevice,
            VPDeviceDetail(),
            VPTokenStatus.Unknown,
            VPProvisionStatus.NotAvailable
        )
    }
}
