package com.pelvinex.android.vdca.app.inappmessage

/**
 * In-app message info of the user, mapped per card.
 */
data class InAppMessageUserData(
    val inAppMessageUserInfo: MutableMap<String, InAppMessageInfoForCard>?
) {
    val messagesByCard: MutableMap<String, InAppMessageInfoForCard>?
        get() = inAppMessageUserInfo
}
