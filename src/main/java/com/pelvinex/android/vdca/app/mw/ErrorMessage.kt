/*
 * Pairs an optional message with a location; the message is readable only through getMessage.
 */
package com.pelvinex.android.vdca.app.mw

import java.io.Serializable

data class ErrorMessage(
    private val message: String?,
    var location: String
) : Serializable {

    fun getMessage() : String? {
        return this.message
    }
}
