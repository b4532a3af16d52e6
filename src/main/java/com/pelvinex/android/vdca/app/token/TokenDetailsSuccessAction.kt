/*
 * Delivers a successful token-details response to a VTLTokenDetailsListener. The owning
 * TokenLifecycleManager first converts the response body with buildDetailsResponse.
 */
package com.pelvinex.android.vdca.app.token

import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.tlcmFeature.VTLTokenDetailsListener
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokenResponse
import kotlinx.coroutines.CoroutineScope

internal class TokenDetailsSuccessAction
(
  private val listener: VTLTokenDetailsListener,
  private val owner: TokenLifecycleManager,
  private val response: ApiResponse<ListTokenResponse>,
) {

  // Converts the successful response body and hands it to the listener
  suspend fun launchSuspend(scope: CoroutineScope) {
    // The cast requires an ApiResponse.Success; any other response throws ClassCastException
    // before the listener is called.
    listener.listTokenDetailsSuccess(owner, owner.buildDetailsResponse((response as ApiResponse.Success).body))
  }
}
