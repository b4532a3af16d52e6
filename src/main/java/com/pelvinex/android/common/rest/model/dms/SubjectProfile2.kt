/*
 * Models a subject profile that travels as JSON: Gson maps each field by its SerializedName, and
 * toString serializes the whole object back through GsonUtils.toJson2. Every field, lists
 * included, stays null until it is set or parsed, so readers must check for null. subjectId and
 * subjectKeys are private with only getters, so outside code can read but not assign them, while
 * Gson still fills them by reflection.
 */
package com.pelvinex.android.common.rest.model.dms

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.crypto3.KeyDescriptor as DmsKeyInfo
import com.pelvinex.android.vdca.app.crypto3.SubjectAuthToken as AuthTokenResponse
import com.pelvinex.android.vdca.app.crypto3.SubjectKey as DmsKeyDetails
import com.pelvinex.android.vdca.app.network2.GsonUtils

class SubjectProfile2 {

    @SerializedName("subject_id")
    private var subjectId: String? = null
    fun getSubjectId(): String? {
        return subjectId
    }

    @JvmField
    @SerializedName("subject_preferred_name")
    var subjectPreferredName: String? = null

    @JvmField
    @SerializedName("subject_alias")
    var subjectAlias: String? = null

    @JvmField
    @SerializedName("subject_type")
    var subjectType: String? = null

    @JvmField
    @SerializedName("subject_entity")
    var subjectEntity: String? = null

    @JvmField
    @SerializedName("product_code")
    var productCode: String? = null

    @JvmField
    @SerializedName("app_id")
    var appId: String? = null

    /**
     * The service provider keys and the subject keys use different element types, KeyDescriptor
     * and SubjectKey, which are imported under aliases.
     */
    @JvmField
    @SerializedName("service_provider_keys")
    var serviceProviderKeys: List<DmsKeyInfo>? = null

    @SerializedName("subject_keys")
    private var subjectKeys: List<DmsKeyDetails>? = null
    fun getSubjectKeys(): List<DmsKeyDetails>? {
        return subjectKeys
    }

    @JvmField
    @SerializedName("subject_auth_names")
    var subjectAuthNames: List<SubjectAuth>? = null

    @JvmField
    @SerializedName("subject_auth_tokens")
    var subjectAuthTokens: List<AuthTokenResponse>? = null

    override fun toString(): String {
        return GsonUtils.toJson2(this)
    }
}
