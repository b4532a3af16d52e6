/*
 * Completes a successful initialization by running the owner's one-time configuration, then giving
 * the listener the response's signed nonce wrapped in a VCFInitResponse.
 */
package com.pelvinex.android.vdca.app.cardonfile

import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.mobileEnablement.cardonfile.model.VCFInitResponse
import kotlinx.coroutines.CoroutineScope

class InitSuccessTask(private val owner: CardOnFileImpl, private val response: VICInitResponse) {

    suspend fun execute(scope: CoroutineScope) {
        owner.configureOnce()
        owner.listener.initializationSuccess(owner, VCFInitResponse(response.signedNonce))
    }
}
