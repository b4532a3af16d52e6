/*
 * Mutable record tying a TokenKey to token identifiers, last-four digits and status.
 */
package com.pelvinex.payinstoreservice.model

data class TokenData(
    var tokenKey: TokenKey,
    var vProvisionedTokenID: String,
    var paymentInstrumentLast4: String,
    var tokenLast4: String,
    var tokenStatus: String)
