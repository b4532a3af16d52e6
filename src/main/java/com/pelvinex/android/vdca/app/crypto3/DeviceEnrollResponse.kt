/*
 * Models the response to a device enrollment, which Gson fills by mapping each snake_case JSON key
 * to its field. It is Serializable so it can also travel through Java serialization. equals,
 * hashCode and toString cover all twelve fields, so two responses with the same tenancy, subject
 * data, keys and client id compare equal and land in the same hash bucket. Three fields are
 * private and exposed only through getters.
 */
package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DeviceEnrollResponse : Serializable {
    @SerializedName(value = "tenancy_id") @JvmField var tenancyId: String? = null

    @SerializedName(value = "product_code") @JvmField var productCode: String? = null

    @SerializedName(value = "app_id") @JvmField var appId: String? = null

    /**
     * Private and without a setter; nothing in this class assigns it after construction except
     * deserialization.
     */
    @SerializedName(value = "subject_id") private var subjectId: String? = null

    @SerializedName(value = "subject_alias") @JvmField var subjectAlias: String? = null

    @SerializedName(value = "subject_type") @JvmField var subjectType: String? = null

    @SerializedName(value = "subject_entity") @JvmField var subjectEntity: String? = null

    /**
     * The list fields compare structurally in equals, so two lists with equal elements in the same
     * order match.
     */
    @SerializedName(value = "subject_auth_names") @JvmField var subjectAuthNames: List<SubjectAuthName>? = null

    @SerializedName(value = "subject_auth_tokens") @JvmField var subjectAuthTokens: List<SubjectAuthToken>? = null

    @SerializedName(value = "subject_preferred_name") @JvmField var subjectPreferredName: String? = null

    /**
     * A multi-line SerializedName binds the same way as the single-line form used above.
     */
    @SerializedName(value = "subject_keys")
    private var subjectKeys: List<SubjectKey>? = null

    @SerializedName(value = "client_id")
    private var clientId: String? = null

    /**
     * Read-only accessors for the three private fields; callers can read these values but cannot
     * replace them.
     */
    fun getSubjectId() = subjectId

    fun getSubjectKeys() = subjectKeys

    fun getClientId() = clientId

    /**
     * Checks fields in declaration order and returns false at the first difference. Null equals
     * null, because Kotlin != on nullable references only calls equals on a non-null left side.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceEnrollResponse) return false
        if (tenancyId != other.tenancyId) return false
        if (productCode != other.productCode) return false
        if (appId != other.appId) return false
        if (subjectId != other.subjectId) return false
        if (subjectAlias != other.subjectAlias) return false
        if (subjectType != other.subjectType) return false
        if (subjectEntity != other.subjectEntity) return false
        if (subjectAuthNames != other.subjectAuthNames) return false
        if (subjectAuthTokens != other.subjectAuthTokens) return false
        if (subjectPreferredName != other.subjectPreferredName) return false
        if (subjectKeys != other.subjectKeys) return false
        if (clientId != other.clientId) return false
        return true
    }

    /**
     * Folds each field in with the usual multiply-by-31 step, with null adding 0. Keeping the same
     * field set and order as equals ensures that equal objects get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = (tenancyId?.hashCode() ?: 0)
        result = 31 * result + (productCode?.hashCode() ?: 0)
        result = 31 * result + (appId?.hashCode() ?: 0)
        result = 31 * result + (subjectId?.hashCode() ?: 0)
        result = 31 * result + (subjectAlias?.hashCode() ?: 0)
        result = 31 * result + (subjectType?.hashCode() ?: 0)
        result = 31 * result + (subjectEntity?.hashCode() ?: 0)
        result = 31 * result + (subjectAuthNames?.hashCode() ?: 0)
        result = 31 * result + (subjectAuthTokens?.hashCode() ?: 0)
        result = 31 * result + (subjectPreferredName?.hashCode() ?: 0)
        result = 31 * result + (subjectKeys?.hashCode() ?: 0)
        result = 31 * result + (clientId?.hashCode() ?: 0)
        return result
    }

    /**
     * The lists print through their own toString, so their element classes decide how subject
     * names, tokens and keys appear in the output.
     */
    override fun toString(): String {
        return "DeviceEnrollResponse(" +
                "tenancyId=$tenancyId, " +
                "productCode=$productCode, " +
                "appId=$appId, " +
                "subjectId=$subjectId, " +
                "subjectAlias=$subjectAlias, " +
                "subjectType=$subjectType, " +
                "subjectEntity=$subjectEntity, " +
                "subjectAuthNames=$subjectAuthNames, " +
                "subjectAuthTokens=$subjectAuthTokens, " +
                "subjectPreferredName=$subjectPreferredName, " +
                "subjectKeys=$subjectKeys, " +
                "clientId=$clientId" +
                ")"
    }


}
