/*
 * Mutable wrapper around a Long token ID, compared by value as a data class.
 */
package com.pelvinex.payinstoreservice.model

data class TokenKey(var tokenId: Long)
