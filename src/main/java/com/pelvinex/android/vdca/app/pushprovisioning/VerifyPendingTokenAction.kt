/*
 * Handles a request to verify a pending push-provisioning token for one provision type. It logs
 * the type and registers the caller's callback with the provisioning implementation. Google Pay
 * requests then go to that implementation's card-state check; any other type gets a
 * VerificationNotAllowed failure, mapped through ErrorMapper.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.TokenCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VerifyPendingTokenAction(
        private val provisionType: ProvisionType,
        private val pendingManager: LegacyPushProvisioningImpl,
        private val callback: TokenCallback
) {

    // Only Google Pay tokens can be verified; any other type is reported back as an error on the main thread.
    suspend fun runInScope(coroutineScope: CoroutineScope) {
        HttpLogger.log("verifyPendingToken : $provisionType")

        // The callback is registered before the branch, so it is set on the implementation even
        // when verification is refused.
        pendingManager.setWalletService(callback)

        when (provisionType) {
            ProvisionType.GooglePayPushProvision -> pendingManager.checkCardState(provisionType)
            else -> withContext(Dispatchers.Main) {
                // The implementation itself is passed back as the first argument, together with
                // the mapped error.
                callback.onError(
                        pendingManager,
                        ErrorMapper.mapApiFailure(ProvisioningError.VerificationNotAllowed)
                )
            }
        }
    }
}
