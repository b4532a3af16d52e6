package com.pelvinex.android.vdca.app.common

import android.content.Context
import android.widget.Toast

/**
 * Tells the user about an error that ended a screen. It is given an application context, so the message stays on
 * screen after the activity that reported it has finished.
 */
class ErrorReporter(private val context: Context) {

    /** Shows the string resource [messageRes] as a long toast. */
    fun report(messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
    }
}
