package com.pelvinex.android.vdca.app.provisioning6

import com.pelvinex.android.vdca.app.provisioning9.CardProvisioner

/** Gives the Google Pay client of the card being pushed, or null while no card is selected. */
object WalletClientProvider {

    fun getWalletClient(): CardProvisioner? = ProvisioningHelper.buildPaymentContext()
}
