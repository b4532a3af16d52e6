package com.pelvinex.android.vdca.app.model4

/**
 * Whether the service requires a form field.
 */
enum class FieldRequirement {
    MANDATORY,
    OPTIONAL
}
