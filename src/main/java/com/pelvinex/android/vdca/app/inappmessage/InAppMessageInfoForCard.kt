package com.pelvinex.android.vdca.app.inappmessage

/**
 * Holds the identifiers of the in-app message rules for a specific card.
 */
data class InAppMessageInfoForCard (
    val ruleIdentifier: MutableSet<String>
) {
    val viewedCampaigns: MutableSet<String>
        get() = ruleIdentifier
}
