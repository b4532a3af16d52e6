/*
 * Holds one error entry from an API response, with a code, a message and tokens, any of which may
 * be absent.
 */
package com.pelvinex.android.vdca.app.errors10

data class ErrorMessage(
    val errorCode: String? = null,
    val errorMessage: String? = null,
    val tokens: List<String>? = null
)
