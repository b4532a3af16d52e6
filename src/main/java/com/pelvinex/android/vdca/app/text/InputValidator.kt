/*
 * Contract for checking text, given a resolver that looks up other inputs by name.
 */
package com.pelvinex.android.vdca.app.text

import com.pelvinex.mobileEnablement.ValidatedInputOutput
import com.pelvinex.mobileEnablement.ValidationInput

fun interface InputValidator {

    fun validate(resolver: (String) -> ValidationInput<*>?, text: String): ValidatedInputOutput<String>

}
