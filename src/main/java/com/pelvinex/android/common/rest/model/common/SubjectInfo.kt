/*
 * Gson model of one subject: its entity, alias and id strings, plus arrays of nested SubjectVisit
 * entries, probe requests and auth status strings. The arrays start empty, so a missing key leaves
 * them empty rather than null, and toString renders the whole object as JSON.
 */
package com.pelvinex.android.common.rest.model.common

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.network2.GsonUtils
import java.io.Serializable

class SubjectInfo : Serializable {

    @SerializedName("subject_entity")
    var subjectEntity: String? = null

    @SerializedName("subject_alias")
    var subjectAlias: String? = null

    @SerializedName("subject_id")
    var subjectId: String? = null

    @SerializedName("subjects")
    var subjects: Array<SubjectVisit> = emptyArray()

    @SerializedName("probes")
    var probes: Array<ProbeRequest> = emptyArray()

    @SerializedName("subject_auth_status")
    var subjectAuthStatus: Array<String> = emptyArray()

    override fun toString(): String = GsonUtils.toJson2(this)
}
