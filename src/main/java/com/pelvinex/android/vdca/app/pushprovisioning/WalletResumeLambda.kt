/*
 * Runs as a coroutine block that logs the owner's current push session, then asks the owner to
 * collect the supported wallets for that session and report through the listener.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.wallet2.FinishListener
import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes the supported wallet list when the Spinner activity resumes.
 */
internal class WalletResumeLambda(
    private val owner: LegacyPushProvisioningImpl,
    private val listener: FinishListener,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // String concatenation turns a null session into the text "null".
        HttpLogger.log("getSupportedWallets from Spinner OnResume: " + owner.pushSession)
        owner.collectSupportedWallets(owner.pushSession, listener)
    }
}
