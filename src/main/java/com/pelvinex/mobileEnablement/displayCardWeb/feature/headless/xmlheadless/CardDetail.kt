/*
 * Read-only value holding a card's number, expiration, cvv and art URL as strings.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless

data class CardDetail(val cardNumber: String, val expiration: Expiration, val cvv: String, val cardArtUrl: String)
