/*
 * Builds a username prefill from the stored credential token, pairing the full value with a masked
 * form that keeps at most three leading characters.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.auth.Credentials

class CardMaskProvider(private val source: Credentials) : CardSource {
    override fun readCard(): PrefillUsername? {
        val number = source.getToken() ?: return null
        return PrefillUsername(number, maskNumber(number))
    }

    private fun maskNumber(number: String): String {
        // Keeps 30% of the length, rounded down and capped at 3: a 10-character number keeps 3, a
        // 5-character one keeps 1, and an empty one keeps 0, leaving only the six asterisks.
        val keep = (number.length * 3 / 10).coerceIn(0, 3)
        return "${number.take(keep)}******"
    }
}
