/*
 * Optional card art URL paired with an optional content description.
 */
package com.pelvinex.android.vdca.app.viewstate

data class CardArtInfo(
    val cardArtUrl: String?,
    val cardViewContentDescription: String?
)
