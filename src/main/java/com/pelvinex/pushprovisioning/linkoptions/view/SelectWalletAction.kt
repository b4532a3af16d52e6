/*
 * Holds a fragment and a provision type; each invocation looks up the fragment's current view
 * model and selects that type.
 */
package com.pelvinex.pushprovisioning.linkoptions.view

import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType

private class SelectWalletAction(
    private val provider: LinkCardOptionsFragment,
    private val selectedWallet: ProvisionType
) : () -> Unit {

    override fun invoke() {
        selectWallet()
    }

    fun selectWallet() {
        provider.viewModel.selectProvisionType(selectedWallet)
    }
}
