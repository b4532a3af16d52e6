/*
 * Runs as a coroutine body that passes the account's key to the refresh extension on the given
 * AccountService, and returns once that suspend call completes.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.android.vdca.app.keys3.AccountService
import com.pelvinex.android.vdca.app.keys3.refresh
import com.pelvinex.android.vdca.app.session3.DeviceInfo2
import kotlinx.coroutines.CoroutineScope

internal class TokenSyncLambda(
    private val session: AccountService,
    private val account: DeviceInfo2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        session.refresh(account.getKey())
    }
}
