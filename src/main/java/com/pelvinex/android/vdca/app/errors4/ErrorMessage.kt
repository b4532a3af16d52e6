/*
 * Holds one Gson-mapped error entry with a message and a location. It is compared and hashed on
 * both fields, and ApiErrorDetail's list equality depends on that.
 */
package com.pelvinex.android.vdca.app.errors4

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ErrorMessage : Serializable {
    @SerializedName("message")
    private var message: String? = null
    @JvmField
    @SerializedName("location")
    var location: String? = null

    fun getMessage(): String? {
        return message
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorMessage) return false
        val c = other as ErrorMessage?
        if (message != c!!.message) return false
        return if (location != c.location) false else true

    }

    override fun hashCode(): Int {
        // A null message counts as 0, so with only location set the hash equals the hash of
        // location.
        val result = if (message != null) message!!.hashCode() else 0
        return 31 * result + (location?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ErrorMessage(" +
                "message=" + message + ", " +
                "location=" + location +
                ")"
    }
}
