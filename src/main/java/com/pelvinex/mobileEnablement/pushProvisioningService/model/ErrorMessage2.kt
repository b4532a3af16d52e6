/*
 * Serializable value object pairing an optional message with a location, compared and hashed by
 * both fields.
 */
package com.pelvinex.mobileEnablement.pushProvisioningService.model

import java.io.Serializable

class ErrorMessage2 : Serializable {
    private var message: String? = null
    /**
     * Must be set before equals, hashCode or toString runs, since reading an unset lateinit
     * throws.
     */
    lateinit var location: String


    fun getMessage(): String? = message

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorMessage2) return false

        if (message != other.message) return false
        if (location != other.location) return false

        return true
    }

    override fun hashCode(): Int {
        var result = message?.hashCode() ?: 0
        result = 31 * result + location.hashCode()
        return result
    }

    override fun toString(): String {
        return "ErrorMessage(message=$message, location=$location)"
    }
}
