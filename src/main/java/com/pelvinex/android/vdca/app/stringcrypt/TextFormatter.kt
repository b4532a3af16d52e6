package com.pelvinex.android.vdca.app.stringcrypt

/**
 * Formats text and keeps a cursor offset in step with text changes.
 */
interface TextFormatter {
    /** Transform [text] into its formatted form. */
    fun formatText(text: String): String

    /** Shift [position] by the recorded offset, kept within the bounds of [text]. */
    fun adjustCursor(text: String, position: Int): Int

    /** Record the cursor offset for a change of [count] characters at [start] replacing [before]. */
    fun onTextChanged(s: String, start: Int, before: Int, count: Int)
}
