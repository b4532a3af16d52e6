/*
 * Holds one process-wide StepUpCallback2. Each set overwrites the previous listener, and after a
 * clear, reads return null.
 */
package com.pelvinex.android.vdca.app.stepup3

object StepUpListenerRegistry {
    private var listener: StepUpCallback2? = null

    fun setListener(listener: StepUpCallback2) {
        StepUpListenerRegistry.listener = listener
    }

    fun getListener(): StepUpCallback2? {
        return listener
    }

    fun clearListener() {
        listener = null
    }
}
