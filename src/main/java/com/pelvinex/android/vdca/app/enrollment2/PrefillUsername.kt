/*
 * Pairs a username value, original, with its masked form.
 */
package com.pelvinex.android.vdca.app.enrollment2

data class PrefillUsername(
    val original: String,
    val masked: String,
)
