/*
 * Gson maps each in-app message campaign rule through the JSON keys named in SerializedName, which
 * differ from the property names; campaignId reads the value of the feature key.
 */
package com.pelvinex.android.vdca.app.inappmessage

import com.google.gson.annotations.SerializedName

/**
 * In-app message campaign rules.
 * @see InAppMessageData
 */
data class CampaignRules (
    @SerializedName("feature")
    val featureName: String,
    @SerializedName("rules")
    val rules: String,
    @SerializedName("priority")
    val priority: Int,
    @SerializedName("supportivePlatforms")
    val supportedPlatforms: List<String>,
    @SerializedName("messageHeader")
    var header: String,
    @SerializedName("messageBody")
    var message: String,
    @SerializedName("buttonTitle")
    var buttonTitle: String
) {
    /**
     * Computed on every read, so it always equals featureName.
     */
    val campaignId: String
        get() = featureName
}
