/*
 * Holds subject data read from JSON by Gson, matching each field to its key through
 * SerializedName. subjectId and subjectEntity have private setters, so outside code reads them,
 * and Gson's field reflection assigns them during deserialization. equals and hashCode compare the
 * status array by its contents, so they stay consistent with each other.
 */
package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName
import java.util.Arrays

/**
 * Device subject information
 */
class DeviceSubject {


    @SerializedName("subject_id")
    var subjectId: String? = null
        /**
         * Only code in this class or reflection, such as Gson's field access, can assign it.
         */
        private set


    @SerializedName("subject_entity")
    var subjectEntity: String? = null
        private set


    @JvmField
    @SerializedName("subject_alias")
    var subjectAlias: String? = null


    @JvmField
    @SerializedName("subject_auth_status")
    var subjectAuthStatus: Array<String>? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceSubject) return false

        val subject = other
        if (subjectId != subject.subjectId)
            return false
        if (subjectEntity != subject.subjectEntity)
            return false
        if (subjectAlias != subject.subjectAlias)
            return false
        // contentEquals treats two null arrays as equal and otherwise compares length and elements
        // in order.
        return if (!subjectAuthStatus.contentEquals(subject.subjectAuthStatus)) false else true

    }


    override fun hashCode(): Int {
        var result = (subjectId?.hashCode() ?: 0)
        result = 31 * result + (subjectEntity?.hashCode() ?: 0)
        result = 31 * result + (subjectAlias?.hashCode() ?: 0)
        // Arrays.hashCode gives 0 for null and hashes elements in order, matching the
        // contentEquals check in equals.
        result = 31 * result + Arrays.hashCode(subjectAuthStatus)
        return result
    }


    override fun toString(): String {
        // Arrays.toString prints the elements in brackets, or "null" when the array is null.
        return "DeviceSubject(subjectId=" + subjectId + ", subjectEntity=" + subjectEntity +
                ", subjectAlias=" + subjectAlias + ", subjectAuthStatus=" + Arrays.toString(subjectAuthStatus) + ')'.toString()
    }
}
