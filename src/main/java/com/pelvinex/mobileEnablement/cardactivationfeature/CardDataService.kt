package com.pelvinex.mobileEnablement.cardactivationfeature

import com.pelvinex.android.vdca.app.registration.DynamicRegistrationRequest

interface CardDataService {
    fun fetchCardDetails(cardId: String): DynamicRegistrationRequest?
    fun lookupToken(cardId: String): String?
    fun resolveDisplayName(cardId: String): String?
}
