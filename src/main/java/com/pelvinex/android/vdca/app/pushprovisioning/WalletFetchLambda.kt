/*
 * Runs as a coroutine block that gets the wallet list from the owner's provisionCard, using the
 * given session and listener, and hands that list to whoever awaits the deferred.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import com.pelvinex.android.vdca.app.wallet2.FinishListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.g
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the supported wallets and completes the deferred result with them.
 */
internal class WalletFetchLambda(
    private val deferred: CompletableDeferred<List<VPSupportedWallet>>,
    private val owner: LegacyPushProvisioningImpl,
    private val session: g,
    private val listener: FinishListener,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val wallets = owner.provisionCard(session, listener)
        // If provisionCard throws, this line never runs and the deferred is left incomplete.
        deferred.complete(wallets)
    }
}
