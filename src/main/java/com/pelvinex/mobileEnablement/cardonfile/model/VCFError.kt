/*
 * Holds an error as a VCFErrorType plus required code, description and correlationId strings, and
 * unlike APIErrorDetail it is not Serializable.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

data class VCFError(
    val type: VCFErrorType,
    val code: String,
    val description: String,
    val correlationId: String
)
