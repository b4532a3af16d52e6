/*
 * Wraps the error entries of an API response, with the list itself null when none were sent.
 */
package com.pelvinex.android.vdca.app.errors10

data class ErrorMessagesResponse(
    val errorMessages: List<ErrorMessage>? = null
)
