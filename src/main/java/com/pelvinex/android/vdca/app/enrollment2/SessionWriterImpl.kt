/*
 * Implements SessionWriter by handing each Contact straight to CardStore.storeCard, with no checks
 * or transformation.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.login2.CardStore

class SessionWriterImpl(
    private val delegate: CardStore
) : SessionWriter {
    override suspend fun save(user: Contact) {
        delegate.storeCard(user)
    }
}
