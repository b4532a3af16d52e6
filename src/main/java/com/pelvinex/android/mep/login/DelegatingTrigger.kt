/*
 * Adapts a profile sync task to the Flushable contract, so each flush runs one profile sync on the
 * wrapped delegate and suspends until it returns.
 */
package com.pelvinex.android.mep.login

import com.pelvinex.android.vdca.app.auth.Flushable
import com.pelvinex.android.vdca.app.session.ProfileSyncTask

/**
 * Implements [Flushable] by delegating to [ProfileSyncTask.syncProfile].
 */
class DelegatingTrigger(private val delegate: ProfileSyncTask) : Flushable {
    override suspend fun flush() {
        delegate.syncProfile()
    }
}
