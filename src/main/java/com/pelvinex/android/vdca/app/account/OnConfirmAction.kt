/*
 * Calls start on the view model's resourceSource each time it is invoked.
 */
package com.pelvinex.android.vdca.app.account

class OnConfirmAction(private val owner: VerifyIdentityViewModel) : () -> Unit {
    override fun invoke() {
        owner.resourceSource.start()
    }
}
