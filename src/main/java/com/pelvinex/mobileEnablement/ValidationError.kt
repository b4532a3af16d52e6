package com.pelvinex.mobileEnablement

import com.pelvinex.mobileEnablement.uiUtil.StringValue

data class ValidationError(
    val message: StringValue,
    val type: ValidationErrorType,
)
