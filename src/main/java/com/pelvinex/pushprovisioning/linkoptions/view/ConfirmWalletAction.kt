/*
 * Captures a fragment and a provision type so each invocation passes that same type to the
 * fragment's view model.
 */
package com.pelvinex.pushprovisioning.linkoptions.view

import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType

private class ConfirmWalletAction(
    private val receiver: LinkCardOptionsFragment,
    private val selectedWallet: ProvisionType
) : () -> Unit {

    override fun invoke() {
        confirmWallet()
    }

    fun confirmWallet() {
        receiver.viewModel.selectProvisionType(selectedWallet)
    }
}
