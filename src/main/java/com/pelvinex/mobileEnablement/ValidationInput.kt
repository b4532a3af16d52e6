package com.pelvinex.mobileEnablement

data class ValidationInput<T>(
    val value: T,
    val type: ValidationType,
)
