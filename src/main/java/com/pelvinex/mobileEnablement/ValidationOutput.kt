package com.pelvinex.mobileEnablement

data class ValidationOutput<T>(
    val value: T,
    val errors: List<ValidationError>,
)
