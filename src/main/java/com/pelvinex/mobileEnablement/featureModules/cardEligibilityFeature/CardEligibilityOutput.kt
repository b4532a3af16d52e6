package com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature

// result of the card eligibility flow: the entered card number and expiration date
data class CardEligibilityOutput(val cardNumber: String, val cardExpiration: String) {
    fun expiryDate(): String = cardExpiration
}
