/*
 * Contract for mapping a text position to an index and transforming text.
 */
package com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.textField

interface TextCodec {
    fun lookupIndex(text: String?, position: Int): Int

    fun transform(text: String?): String
}
