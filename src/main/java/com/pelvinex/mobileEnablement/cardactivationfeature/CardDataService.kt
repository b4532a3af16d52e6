/*
 * Declares lookups keyed by a card id, each of which may return null, so callers must handle a
 * missing card.
 */
package com.pelvinex.mobileEnablement.cardactivationfeature

import com.pelvinex.android.vdca.app.prompt.CardFieldPrompt

interface CardDataService {
    fun fetchCardDetails(cardId: String): CardFieldPrompt?
    fun lookupToken(cardId: String): String?
    fun resolveDisplayName(cardId: String): String?
}
