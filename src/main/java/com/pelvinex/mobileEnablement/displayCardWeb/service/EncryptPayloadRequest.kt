/*
 * Holds the single encNonce value that EncryptedPayloadService encrypts into the request body.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.service

data class EncryptPayloadRequest(val encNonce: String)
