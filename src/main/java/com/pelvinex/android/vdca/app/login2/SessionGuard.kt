package com.pelvinex.android.vdca.app.login2

import com.pelvinex.android.vdca.app.crypto6.ApiException2
import com.pelvinex.android.vdca.app.logging3.CallResult

class SessionGuard(
    private val session: CardInfo
) {
    /** Runs [block] only while the session is active; otherwise throws. */
    fun <T> executeWithSession(block: () -> T): T {
        // The check runs before block, so an inactive session never runs any of block's side
        // effects.
        if (!session.isActive) {
            throw ApiException2(CallResult.Idle())
        }
        return block()
    }
}
