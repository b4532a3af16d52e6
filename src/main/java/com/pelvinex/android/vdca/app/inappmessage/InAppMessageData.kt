package com.pelvinex.android.vdca.app.inappmessage

import com.google.gson.annotations.SerializedName

/**
 * In-app messages data.
 * @see CampaignRules
 */
data class InAppMessageData(
    @SerializedName("isInAppMessageApplicable")
    val inAppMessagesEnabled: Boolean,
    @SerializedName("campaignRules")
    val inAppMessagesRules: List<CampaignRules>
)
