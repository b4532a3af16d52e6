package com.pelvinex.mobileEnablement.cardactivationfeature

import com.pelvinex.android.vdca.app.decode2.PatternRule
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.registration.DynamicRegistrationRequest

fun toCardItems(data: DynamicRegistrationRequest): List<StringConverter> {
    val cardItems = mutableListOf<StringConverter>()
    data.rules?.forEach { rule ->
        cardItems.add(
            PatternRule(
                required = true,
                pattern = rule.pattern ?: "",
                errorMessage = rule.errorMessage ?: ""
            )
        )
    }
    return cardItems
}
