package com.pelvinex.android.vdca.app.stringcrypt

/**
 * [TextFormatter] for a card number: keeps up to 19 digits and lays them out in groups of four separated by a space.
 */
class CardNumberValidator : TextFormatter {

    /** Signed cursor offset set by [onTextChanged]; cleared by [adjustCursor]. */
    private var offset = 0

    override fun formatText(text: String): String {
        val digits = text.filter { it.isDigit() }.take(MAX_DIGITS)
        return digits.chunked(GROUP_SIZE).joinToString(SEPARATOR)
    }

    override fun adjustCursor(text: String, position: Int): Int {
        val result = (position + offset).coerceIn(0, text.length)
        offset = 0
        return result
    }

    /**
     * A digit typed at the end of a full group gains one position for the separator put before it; deleting the
     * character after a separator loses one.
     */
    override fun onTextChanged(s: String, start: Int, before: Int, count: Int) {
        offset = when {
            before == 0 && count == 1 && start > 0 && (start + 1) % (GROUP_SIZE + 1) == 0 -> 1
            before == 1 && count == 0 && start > 0 && start % (GROUP_SIZE + 1) == 0 -> -1
            else -> 0
        }
    }

    private companion object {
        const val MAX_DIGITS = 19
        const val GROUP_SIZE = 4
        const val SEPARATOR = " "
    }
}
