/*
 * A RegexValidator that accepts only digit strings between min and max characters long; for
 * example, min 2 and max 4 give ^[0-9]{2,4}$, while a null min requires exactly max digits.
 */
package com.pelvinex.android.vdca.app.validation4

class RangeValidator(allowEmpty: Boolean, min: Int?, max: Int, errorMessage: String)
    : RegexValidator(allowEmpty, "^[0-9]{"+ (if (min == null) "" else "$min,") +"$max}$", errorMessage)
