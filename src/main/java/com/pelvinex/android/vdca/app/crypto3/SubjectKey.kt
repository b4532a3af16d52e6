/*
 * Pairs a required key-function string and a Jwk with an optional kid_knd string for Gson mapping.
 * For the nested key, equality and hashing defer to Jwk's own equals and hashCode.
 */
package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName

public class SubjectKey(

    @JvmField
    @SerializedName("key_fun")
    val keyFun: kotlin.String,

    @JvmField
    @SerializedName("kid_knd")
    val kidKnd: kotlin.String? = null,

    @SerializedName("jwk")
    val jwk: Jwk

) : java.io.Serializable {

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is SubjectKey) return false

        if (this.keyFun != other.keyFun) return false
        if (this.kidKnd != other.kidKnd) return false
        if (this.jwk != other.jwk) return false

        return true
    }

    override fun hashCode(): kotlin.Int {
        var result = keyFun.hashCode()
        result = 31 * result + (kidKnd?.hashCode() ?: 0)
        result = 31 * result + jwk.hashCode()
        return result
    }

    override fun toString(): kotlin.String {
        // Only the first field gets a label. The other two follow with no separator, and the key
        // part comes from Jwk.toString.
        return "SubjectKey(keyFun=" + keyFun + "" + kidKnd + "" + jwk + ")"
    }
}
