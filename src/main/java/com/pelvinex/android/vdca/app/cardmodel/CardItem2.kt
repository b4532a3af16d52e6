package com.pelvinex.android.vdca.app.cardmodel

import java.io.Serializable

/**
 * A card of the wallet list: its payment instrument id, nickname and last digits.
 */
data class CardItem2(
    private val id: String?,
    private val nickname: String?,
    private val lastDigits: String?
) : Serializable {

    fun instrumentId(): String? = id

    fun displayName(): String = nickname?.takeIf { it.isNotBlank() } ?: lastDigits.orEmpty()
}
