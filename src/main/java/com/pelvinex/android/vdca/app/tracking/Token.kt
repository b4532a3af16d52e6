package com.pelvinex.android.vdca.app.tracking

import java.util.Locale

/** The token reference that device analytics parameters carry. */
data class Token(val value: String?) {
    companion object {
        @JvmField val GOOGLE_PAY = of("GOOGLE_PAY")
        @JvmField val GOOGLE_PAY_ON_PHONE = of("GOOGLE_PAY_ON_PHONE")
        @JvmField val SAMSUNG_PAY = of("SAMSUNG_PAY")
        @JvmField val SAMSUNG_PAY_ON_PHONE = of("SAMSUNG_PAY_ON_PHONE")
        @JvmField val VERIFY_WALLET = of("VERIFY_WALLET")

        /** Same reporting form as EventLabel: lower case, words split by spaces. */
        private fun of(name: String) = Token(name.lowercase(Locale.ROOT).replace('_', ' '))
    }
}
