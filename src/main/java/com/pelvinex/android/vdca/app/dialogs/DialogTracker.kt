package com.pelvinex.android.vdca.app.dialogs

import android.app.Dialog
import java.lang.ref.WeakReference

/**
 * Keeps the dialog currently on screen, so that it can be closed from outside the screen that showed it.
 */
object DialogTracker {

    private var current: WeakReference<Dialog>? = null

    /** Remembers [dialog] as the one on screen. */
    @JvmStatic
    fun track(dialog: Dialog) {
        current = WeakReference(dialog)
    }

    /** Closes the tracked dialog if it is still showing, and forgets it. */
    @JvmStatic
    fun dismiss() {
        val dialog = current?.get()
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        current = null
    }
}
