/*
 * Holds four strings, of which only the last two may be null.
 */
package com.pelvinex.android.vdca.app.analytics7

class StringQuad(
    val first: String,
    val second: String,
    val third: String?,
    val fourth: String?
)
