/*
 * Returns the fallback text for null or empty input and an empty string for any other input.
 */
package com.pelvinex.android.vdca.app.validation4

class FallbackValidator(private val fallback: String) : StringTransformer {

    override fun apply(s: String?): String? = when {
        s == null || s.isEmpty() -> fallback
        else -> ""
    }
}
