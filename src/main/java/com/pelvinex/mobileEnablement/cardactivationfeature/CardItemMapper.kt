/*
 * Turns each error-message entry of a prompt into a required pattern rule, keeping entry order, so
 * an empty message list gives an empty list.
 */
package com.pelvinex.mobileEnablement.cardactivationfeature

import com.pelvinex.android.vdca.app.decode2.PatternRule
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.prompt.CardFieldPrompt as DynamicRegistrationRequest

fun toCardItems(data: DynamicRegistrationRequest): List<StringConverter> {
    val cardItems = mutableListOf<StringConverter>()
    // Each entry's key becomes the pattern and its message the error text.
    data.errorMessages.forEach { rule ->
        cardItems.add(
            PatternRule(
                required = true,
                pattern = rule.key,
                errorMessage = rule.message
            )
        )
    }
    return cardItems
}
