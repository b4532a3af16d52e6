/*
 * Holds a data kind, a numeric ref and a data string. Instances are assembled through the nested
 * fluent builder, and toString renders them as JSON through GsonUtils.
 */
package com.pelvinex.android.vdca.app.payload

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.network2.GsonUtils
import java.io.Serializable

class CredentialData() : Serializable {
    @SerializedName("data_kind")
    @JvmField
    var dataKind: String? = null
    @JvmField
    var ref: Int = 0
    @JvmField
    var data: String? = null

    /**
     * Copies only the values the builder had set. Unset fields keep their defaults: null for the
     * strings and 0 for ref.
     */
    constructor(builder: CredentialDataBuilder): this() {
        builder.getDataKind()?.let { dataKind = it }
        builder.getRef()?.let { ref = it }
        builder.getData()?.let { data = it }
    }

    /**
     * Each setter returns the builder itself, so calls can be chained before build.
     */
    class CredentialDataBuilder {
        private var ref: Int? = null
        private var data: String? = null
        private var dataKind: String? = null

        fun getRef() = ref

        fun getData() = data

        fun getDataKind() = dataKind

        fun setRef(value: Int): CredentialDataBuilder {
            ref = value
            return this
        }

        fun setDataKind(value: String): CredentialDataBuilder {
            dataKind = value
            return this
        }

        fun setData(value: String): CredentialDataBuilder {
            data = value
            return this
        }

        fun build(): CredentialData {
            return CredentialData(this)
        }
    }

    override fun toString(): String = GsonUtils.toJson2(this)
}
