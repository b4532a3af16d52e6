/*
 * Supplies the profile as an AuthRequest by returning CardStore.loadAllCards on each fetchProfile
 * call.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.login2.CardStore

class LoginStateSource(
    private val service: CardStore,
) : SuspendingProfileSource {
    override suspend fun fetchProfile(): AuthRequest = service.loadAllCards()
}
