/*
 * Describes one field's format: byte-length bounds, a Java regular expression, a mask and custom
 * validation data.
 */
package com.pelvinex.android.vdca.app.model4

/**
 * Every parameter has a default, so the requirement falls back to OPTIONAL and the rest to null or
 * 0.
 */
data class FieldFormatItem
    constructor(
        val fieldName: String? = null,
        val countryCode: String? = null,
        val minLengthInByte: Int? = 0,
        val maxLengthInByte: Int? = 0,
        @JvmField val javaRegExp: String? = null,
        @JvmField val maskFormat: String? = null,
        val customValidationData: String? = null,
        val required: FieldRequirement? = FieldRequirement.OPTIONAL
    )
