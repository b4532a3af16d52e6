/*
 * A no-argument callback that emits an empty CHANGED validation input to the view model's code
 * input, then calls sendCode.
 */
package com.pelvinex.android.vdca.app.enrollotp

import com.pelvinex.mobileEnablement.ValidationInput
import com.pelvinex.mobileEnablement.ValidationType

internal class ChangedValidationAction(
    private val owner: EnrollOtpViewModel,
) : () -> Unit {
    override fun invoke() {
        validateAndClear()
    }

    fun validateAndClear() {
        owner.codeInput.input.tryEmit(ValidationInput("", ValidationType.CHANGED))
        owner.sendCode()
    }
}
