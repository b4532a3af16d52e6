/*
 * Adapts RemoteErrorHelper.decodeString to TextTransformer; CardActivationFactory gives a new one
 * to each feature.
 */
package com.pelvinex.android.vdca.app.gateway

import com.pelvinex.android.vdca.app.errors2.RemoteErrorHelper
import com.pelvinex.android.vdca.app.transform.TextTransformer

class ResourceDecoder : TextTransformer {
    override fun transform(input: String): String {
        return RemoteErrorHelper.decodeString(input)
    }
}
