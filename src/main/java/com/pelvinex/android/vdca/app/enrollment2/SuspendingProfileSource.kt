/*
 * Supplies an AuthRequest through a suspending call, so callers must invoke it from a coroutine.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.AuthRequest

internal interface SuspendingProfileSource {
  suspend fun fetchProfile(): AuthRequest
}
