/*
 * Fields parsed from the decrypted response: the encrypted payload and its prefix.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.service

data class EncryptPayloadResponse(
    val encPayLoad : String,
    val prefix: String)
