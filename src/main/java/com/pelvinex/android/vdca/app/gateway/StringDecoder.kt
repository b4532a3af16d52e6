/*
 * Wraps RemoteErrorHelper.decodeString as a TextTransformer; MepGateway keeps one lazily created
 * instance and writes it into RuntimeHolder.
 */
package com.pelvinex.android.vdca.app.gateway

import com.pelvinex.android.vdca.app.errors2.RemoteErrorHelper
import com.pelvinex.android.vdca.app.transform.TextTransformer

class StringDecoder : TextTransformer {
    override fun transform(input: String): String {
        val decoded = RemoteErrorHelper.decodeString(input)
        return decoded
    }
}
