package com.pelvinex.android.vdca.app.login

/**
 * Asks the owner to trigger observation of the code input again.
 */
internal class ReloadLambda(
    private val owner: EnterOtpViewModel,
) : () -> Unit {
    override fun invoke() = reloadState()

    internal fun reloadState() {
        owner.resendClick()
    }
}
