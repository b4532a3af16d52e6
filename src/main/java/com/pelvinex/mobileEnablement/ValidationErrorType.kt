package com.pelvinex.mobileEnablement

enum class ValidationErrorType {
    HINT,
    ERROR,
}
