/*
 * Publishes the chosen contact as the new value of the view model's selectedMethodFlow.
 */
package com.pelvinex.android.vdca.app.account

import com.pelvinex.android.vdca.app.contact2.Contact

class OnValueChangedCallback(private val owner: VerifyIdentityViewModel) : (Contact) -> Unit {
    override fun invoke(contact: Contact) {
        owner.selectedMethodFlow.value = contact
    }
}
