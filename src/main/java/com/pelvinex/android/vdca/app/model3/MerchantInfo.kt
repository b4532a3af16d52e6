/*
 * Merchant details mapped from capitalized JSON keys. Only url is non-null; merchantId,
 * acquirerId, categoryCode and countryCode default to null, while name has no default and must be
 * passed.
 */
package com.pelvinex.android.vdca.app.model3

import com.google.gson.annotations.SerializedName

data class MerchantInfo (
    @SerializedName("MerchantId")
    var merchantId: String? = null,

    @SerializedName("AcquirerId")
    var acquirerId: String? = null,

    @SerializedName("MerchantName")
    val name: String?,

    @SerializedName("MerchantURL")
    val url: String,

    @SerializedName("MerchantCategoryCode")
    var categoryCode: String? = null,

    @SerializedName("MerchantCountryCode")
    var countryCode: String? = null
)
