package com.pelvinex.android.vdca.app.input

// Inserts a slash after the first two characters of a non-empty expiry input.
internal object ExpiryFormatter : (String) -> String {
    override fun invoke(s: String) = if (s.isNotEmpty()) "${s.take(2)}/${s.drop(2)}" else s
}
