package com.pelvinex.android.vdca.app.decode2

/**
 * PatternRule matching digits only: exactly max of them, or min to max when min is given.
 */
class DigitCountRule(required: Boolean, min: Int? = null, max: Int, errorMessage: String) :
        // ^[0-9]{max}$ or ^[0-9]{min,max}$
        PatternRule(required, "^[0-9]{" + (min?.let { "$it," } ?: "") + max + "}$", errorMessage)
