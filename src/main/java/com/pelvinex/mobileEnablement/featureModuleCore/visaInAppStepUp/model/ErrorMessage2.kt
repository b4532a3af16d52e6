/*
 * Holds one message and location pair of an API error, Serializable so it can travel inside
 * APIErrorDetail2.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model

import java.io.Serializable

class ErrorMessage2: Serializable {
    var message: String? = null
    lateinit var location: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorMessage2) return false

        if (message != other.message) return false
        if (location != other.location) return false

        return true
    }

    override fun hashCode(): Int {
        // With message null the start value is 0, so the result reduces to location.hashCode().
        // location must be set first, or the call throws.
        var result = message?.hashCode() ?: 0
        result = 31 * result + location.hashCode()
        return result
    }

    override fun toString(): String {
        return "ErrorMessage(message=$message, location=$location)"
    }

}
