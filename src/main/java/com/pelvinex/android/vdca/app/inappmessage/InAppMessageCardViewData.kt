package com.pelvinex.android.vdca.app.inappmessage

/**
 * Display data for an in-app message card.
 */
data class InAppMessageCardViewData (
    val headerText: String,
    val messageText: String,
    val iconResourceIdentifier: Int,
    val showCloseIcon: Boolean,
    val actionText: String = "",
)
