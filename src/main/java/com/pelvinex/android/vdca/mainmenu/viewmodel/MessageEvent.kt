/*
 * Immutable pairing of a severity level with a message text, carried as one event value.
 */
package com.pelvinex.android.vdca.mainmenu.viewmodel

import com.pelvinex.android.vdca.app.logging.AlertManager.ErrorSeverity

data class MessageEvent(val messageType: ErrorSeverity, val message: String) {
    override fun toString(): String = "GsmEvent(messageType=$messageType, message=$message)"
}
