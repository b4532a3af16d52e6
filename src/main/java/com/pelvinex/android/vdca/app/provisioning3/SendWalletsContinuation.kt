/*
 * Reports a successful wallet lookup: the finish listener is told first, then the non-null wallets
 * go to the handler's card listener.
 */
package com.pelvinex.android.vdca.app.provisioning3

import com.pelvinex.android.vdca.app.wallet2.FinishListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.j

internal class SendWalletsContinuation(
    private val session: FinishListener?,
    private val handler: PushProvisioningHandler,
    private val wallets: List<VPSupportedWallet?>,
) {
    // Yields null when the handler has no listener to notify.
    fun runSuspended(): Unit? {
        session?.onFinished()
        // Null entries are dropped, so an all-null list sends an empty one.
        return handler.card?.onSuccess(j(wallets.filterNotNull()))
    }
}
