/*
 * A no-argument callback that asks the view model to change contact.
 */
package com.pelvinex.android.vdca.app.enrollotp

internal class ResetAction(
    private val owner: EnrollOtpViewModel,
) : () -> Unit {
    override fun invoke() {
        reset()
    }

    fun reset() {
        owner.changeContact()
    }
}
