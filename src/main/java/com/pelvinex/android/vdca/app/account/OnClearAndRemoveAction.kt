/*
 * Clears the dialog state, then passes the contact captured at construction to the view model's
 * observeFlows.
 */
package com.pelvinex.android.vdca.app.account

import com.pelvinex.android.vdca.app.contact2.Contact

class OnClearAndRemoveAction(private val owner: VerifyIdentityViewModel, private val selected: Contact) : () -> Unit {
    override fun invoke() {
        owner.getDialogStateFlow().value = null
        owner.observeFlows(selected)
    }
}
