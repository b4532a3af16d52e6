package com.pelvinex.android.vdca.app.logging

/** Phone number clean-up and display formatting, done by [StringDecoder]'s phone helpers. */
object PhoneNumberFormatter {

    @JvmStatic
    fun stripPattern(number: String): String = StringDecoder.stripPattern(number)

    @JvmStatic
    fun cleanPattern(number: String): String = StringDecoder.cleanPattern(number)

    @JvmStatic
    fun formatForDisplay(number: String): String = StringDecoder.decodeSafely(number)
}
