/*
 * Dismisses the dialog by setting the view model's dialog state to null.
 */
package com.pelvinex.android.vdca.app.account

class OnClearValueAction(private val owner: VerifyIdentityViewModel) : () -> Unit {
    override fun invoke() {
        owner.getDialogStateFlow().value = null
    }
}
