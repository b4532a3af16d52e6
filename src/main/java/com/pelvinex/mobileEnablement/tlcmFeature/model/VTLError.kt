package com.pelvinex.mobileEnablement.tlcmFeature.model

data class VTLError(
    val code: String,
    val description: String,
    val errorType: VTLErrorType,
    val userId: String? = null
) {
    val type: VTLErrorType
        get() = errorType

    val correlationId: String?
        get() = userId
}
