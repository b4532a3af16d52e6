/*
 * Closed set of events: timer text, a finish signal, an alert of a given type, and an SDK error.
 * Being sealed, a when over it needs no else branch.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless

import com.pelvinex.mobileEnablement.displayCardWeb.VisaWebSdkError
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util.AlertDialogEvent

sealed class ScreenEvent {
    data class TimerEvent(val text: String) : ScreenEvent()
    object FinishActivityEvent : ScreenEvent()
    data class ShowAlertDialog(val type: AlertDialogEvent.AlertErrorType) : ScreenEvent()
    /**
     * The error may be null.
     */
    data class ErrorEvent(val error: VisaWebSdkError?) : ScreenEvent()
}
