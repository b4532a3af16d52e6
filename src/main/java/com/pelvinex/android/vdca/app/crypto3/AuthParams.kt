package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.callback.JsonHelper

/** Name/value parameters of one part of a signed request (auth, query string, headers or body). */
class AuthParams private constructor(builder: Builder) {

    enum class Section { AUTH, QUERY_STRING, HEADERS, BODY }

    enum class Format { NAME_VALUE }

    @SerializedName("section")
    private val section: Section = builder.section

    @SerializedName("format")
    private val format: Format = builder.format

    @SerializedName("params")
    private val params: Map<String, String> = LinkedHashMap(builder.params)

    override fun toString(): String {
        return JsonHelper.toJson(this)
    }

    class Builder(val section: Section, val format: Format) {
        internal val params = LinkedHashMap<String, String>()

        fun addParam(name: String, value: String): Builder {
            params[name] = value
            return this
        }

        fun build(): AuthParams = AuthParams(this)
    }
}
