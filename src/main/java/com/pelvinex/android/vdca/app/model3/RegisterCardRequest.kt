/*
 * Request body for a card registration, holding only the push id.
 */
package com.pelvinex.android.vdca.app.model3

internal data class RegisterCardRequest(
    val pushId: String
)
