/*
 * Gson maps a subject's id, entity, alias, visit time, probes and auth status from snake_case JSON
 * fields.
 */
package com.pelvinex.android.vdca.app.auth3

import com.google.gson.annotations.SerializedName

/**
 * probes is an array, so the generated equals and hashCode compare it by reference, not by
 * contents.
 */
data class UserSubject (

        @SerializedName("subject_id")
    val subjectId: String,
        @SerializedName("subject_entity")
    val subjectEntity: String,
        @SerializedName("subject_alias")
    val subjectAlias: String,
        @SerializedName("visited_on")
    val visitedOn: Long?,
        @SerializedName("probes")
    val probes : Array<Probe>?,
        @SerializedName("subject_auth_status")
    val subjectAuthStatus: String
) {
    /**
     * Returns probes unchanged, null included.
     */
    fun getChallenges(): Array<Probe>? = probes
}
