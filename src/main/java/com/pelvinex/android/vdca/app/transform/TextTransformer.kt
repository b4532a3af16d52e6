package com.pelvinex.android.vdca.app.transform

/**
 * Declares a single-method interface that maps one string to another, so a lambda can act as the
 * transformer.
 */
fun interface TextTransformer {
    fun transform(text: String): String
}
