/*
 * Immutable value pairing content and MIME types with an encoded payload.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.model

data class Content(val contentType: String, val mimeType: String, val encodedData: String)
