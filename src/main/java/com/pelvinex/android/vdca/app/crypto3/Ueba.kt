/*
 * Holds one Ueba entry with its provider source, id and data, each nullable, mapped by Gson to
 * snake_case keys and Java-serializable.
 */
package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Ueba (
    @SerializedName ("ueba_source")
    val uebaSource: ProviderType? =  null,
    @SerializedName ("ueba_id")
    val uebaId: String?       = null ,
    @SerializedName ("ueba_data")
    val uebaData: String?     = null

): Serializable
