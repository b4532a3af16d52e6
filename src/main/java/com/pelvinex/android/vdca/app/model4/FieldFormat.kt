/*
 * Holds format rules for one field: byte-length bounds defaulting to 0, an optional pattern and a
 * required flag.
 */
package com.pelvinex.android.vdca.app.model4

data class FieldFormat
    constructor(
        @JvmField val fieldName: String? = null,
        @JvmField val countryCode: String? = null,
        val minLengthInByte: Int? = 0,
        val maxLengthInByte: Int? = 0,
        val pattern: String? = null,
        val required: Boolean = false
    )
