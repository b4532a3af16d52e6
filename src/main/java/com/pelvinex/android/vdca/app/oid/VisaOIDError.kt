/*
 * Error value combining an ErrorCode type with a code, a description and a correlation id, all
 * non-null.
 */
package com.pelvinex.android.vdca.app.oid

data class VisaOIDError(
    val type: ErrorCode,
    val code: String,
    val description: String,
    val correlationId: String
)
