/*
 * Immutable add-to-wallet view data: optional card art, texts and Google Pay flag.
 */
package com.pelvinex.android.vdca.app.viewstate

data class AddToWalletViewState(
    val cardArtUrl: String?,
    val callToActionText: String,
    val accessibilityContent: String,
    val isGooglePay: Boolean
)
