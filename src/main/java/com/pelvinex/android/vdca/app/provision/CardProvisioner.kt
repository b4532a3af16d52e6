package com.pelvinex.android.vdca.app.provision

import com.pelvinex.android.vdca.app.samsungpay.AddCardInfo2
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayWalletInfo
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken

/** A wallet the card can be pushed to: its provisioning status, the push itself and the wallet app's own screens. */
interface CardProvisioner {
    suspend fun checkProvisionStatus(): SamsungPayWalletInfo? = null

    suspend fun requestProvision(cardHolderName: String?, tavv: String?, rTavv: String?): AddCardInfo2 =
        throw UnsupportedOperationException("requestProvision")

    fun launchUpdate() {
    }

    fun launchActivation() {
    }

    suspend fun getToken(): VPToken? = null
}
