/*
 * Serializable single error entry with a required location and an optional message.
 */
package com.pelvinex.mobileEnablement.displayCardService.model

import java.io.Serializable

data class ErrorMessage2 (
    val message: String? = null,
    val location: String
) : Serializable {
    override fun toString(): String = "ErrorMessage(message=$message, location=$location)"
}
