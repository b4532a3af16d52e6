package com.pelvinex.android.vdca.app.pages

import com.pelvinex.android.vdca.app.payment2.StateCloseable

class ClearCallback internal constructor() : StateCloseable {
  override fun release() {
    // Starts the scheduler if one is set
    SyncManager.getScheduler()?.onStart()
  }
}
