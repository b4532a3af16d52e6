/*
 * Wraps a list of field formats, which defaults to null rather than empty.
 */
package com.pelvinex.android.vdca.app.model4

data class FieldFormatResponse constructor(val fieldFormats: List<FieldFormatItem>? = null)
