package com.pelvinex.mobileEnablement

enum class ValidationType {
    NEW,
    PREFILL,
    CHANGED,
}
