/*
 * Reports a failed token-details request to a VTLTokenDetailsListener. The action receives the
 * listener, the owning TokenLifecycleManager and the response. launchSuspend then turns the
 * failure result into an API-type error and passes it to the listener with the owner.
 */
package com.pelvinex.android.vdca.app.token

import com.pelvinex.android.vdca.app.errors8.VtlErrorMapper
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.tlcmFeature.VTLTokenDetailsListener
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokenResponse
import kotlinx.coroutines.CoroutineScope

internal class TokenDetailsFailureAction2
(
  private val listener: VTLTokenDetailsListener,
  private val owner: TokenLifecycleManager,
  private val response: ApiResponse<ListTokenResponse>,
) {

  // Reports the failed token-details request as an API error
  suspend fun launchSuspend(scope: CoroutineScope) {
    // The cast throws ClassCastException unless the response is ApiResponse.Failure, so build this
    // action only for failed responses.
    listener.listTokenDetailsFailure(owner, VtlErrorMapper.toVtlError(VTLErrorType.ApiError, (response as ApiResponse.Failure).result))
  }
}
