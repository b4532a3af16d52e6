/*
 * Pairs an ErrorCode type with a code, description and correlation id, and prints all four fields.
 */
package com.pelvinex.mobileEnablement.displayCardService.model

data class VDCError2 (
    val type: ErrorCode,
    val code: String,
    val description: String,
    val correlationId: String
) {
    override fun toString(): String =
        "VDCError(type=$type, code=$code, description=$description, correlationId=$correlationId)"
}
