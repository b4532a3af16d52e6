/*
 * Builds an API error from a failed fraud details response and, when the owner has a session,
 * launches an ErrorNotifyBlock that reports it; a null result means nothing was launched.
 */
package com.pelvinex.android.vdca.app.fraud

import com.pelvinex.android.vdca.app.launcher.AsyncLauncher
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.visaFraudAlertsService.error.VFAErrorHandler
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudErrorCode
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse
import kotlinx.coroutines.CoroutineScope

/** Turns a failed fraud details request into an alert error; yields null when there is no session. */
internal class FetchFailureBlock(
    private val result: ApiResponse<VFAGetFraudDetailsResponse>,
    private val owner: FraudDetailsFetcher,
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // The result must be an ApiResponse.Failure, or this cast throws.
        val e = VFAErrorHandler.createVisaFraudAlertsError(FraudErrorCode.ApiError,
            (result as ApiResponse.Failure<VFAGetFraudDetailsResponse>).result)
        val session = owner.session ?: return null
        // The session is both the launch target and the alert sink that receives the error.
        AsyncLauncher.launch(session, ErrorNotifyBlock(owner, session, e))
        return Unit
    }
}
