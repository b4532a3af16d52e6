package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.loginUi.SimWebViewType

/**
 * Encodes a payload for a given WebView type.
 */
internal interface AdPayloadEncoder{
    suspend fun encodePayload(adEncodedPayload: kotlin.ByteArray, webViewType: SimWebViewType): String
}
