/*
 * Holds three session identity strings that Gson maps by the JSON keys in @SerializedName, with
 * value equality over all of them.
 */
package com.pelvinex.android.vdca.app.payload

import com.google.gson.annotations.SerializedName

class SessionIdentity(
    @SerializedName("UserIdentity") val userIdentity: String,
    @SerializedName("MaintenanceSource") val maintenanceSource: String,
    @SerializedName("WebSessionId") val webSessionId: String

) {
    /**
     * Two instances are equal only when all three strings match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionIdentity) return false

        if (userIdentity != other.userIdentity) return false
        if (maintenanceSource != other.maintenanceSource) return false
        if (webSessionId != other.webSessionId) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the three string hashes in declaration order with the multiplier 31, matching
        // the fields that equals compares.
        var result = userIdentity.hashCode()
        result = 31 * result + maintenanceSource.hashCode()
        result = 31 * result + webSessionId.hashCode()
        return result
    }

    override fun toString(): String {
        // Labels its output SIMData rather than the class name.
        return "SIMData(userIdentity=$userIdentity, maintenanceSource=$maintenanceSource, webSessionId=$webSessionId)"
    }
}
