/*
 * Records analytics for the push-notification flow and holds one shared in-app message string. The
 * message is volatile and can change only through showVivaMessage and clearVivaMessage, so a write
 * on one thread is seen by readers on others. Each notify function builds its parameters with
 * FlowName.PUSH_NOTIFICATION and hands one event to SessionManager.instance.track. There are three
 * event kinds: button taps for confirming a transaction and for the notification itself, screen
 * loads for load time and placeholder text, and a modal load for a closed case. EventParams and
 * ScreenEvent are both aliases for ScreenEvent2, so all three screen-style builders are the same
 * type.
 */
package com.pelvinex.android.vdca.mainmenu.viewmodel

import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2 as EventParams
import com.pelvinex.android.vdca.app.analytics.ScreenEvent2 as ScreenEvent
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.events.ModalLoadEvent
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName

/**
 * Sends analytics events for the push notification flow.
 */
object MainMenuNotifier {

    /**
     * Volatile so a message set or cleared on one thread is seen at once by readers on other
     * threads.
     */
    @Volatile
    var vivaMessage: String? = null
        /**
         * Callers outside this object can only read the message and must go through the two
         * functions below to change it.
         */
        private set

    fun showVivaMessage(message: String) {
        vivaMessage = message
    }

    fun clearVivaMessage() {
        vivaMessage = null
    }

    /**
     * Tracks a button tap labelled as a transaction confirmation on the card screen.
     */
    fun notifyConfirmTransaction() {
        val cardDetails = CardDetails2.Builder()
            .setActionType(ActionType.CONFIRM_TRANSACTION)
            .setScreenName(ScreenName.CARD_SCREEN)
            .setFlowName(FlowName.PUSH_NOTIFICATION)
            .build()
        SessionManager.instance.track(ButtonTapEvent(cardDetails))
    }

    /**
     * Unlike the other notifications, this one reports the push notification screen rather than
     * the card screen.
     */
    fun notifyPushNotification() {
        val cardDetails = CardDetails2.Builder()
            .setActionType(ActionType.PUSH_NOTIFICATION)
            .setScreenName(ScreenName.PUSH_NOTIFICATION)
            .setFlowName(FlowName.PUSH_NOTIFICATION)
            .build()
        SessionManager.instance.track(ButtonTapEvent(cardDetails))
    }

    /**
     * loadTime is passed as text into the SCREEN_LOAD_TIME label format, so the caller decides its
     * units and format.
     */
    fun notifyScreenLoadTime(loadTime: String) {
        val params: EventParams = EventParams.Builder()
            .setStringLabel(EventLabel.SCREEN_LOAD_TIME.formatString(loadTime))
            .setScreenName(ScreenName.CARD_SCREEN)
            .setFlowName(FlowName.PUSH_NOTIFICATION)
            .build()

        SessionManager.instance.track(ScreenLoadEvent(params))
    }

    /**
     * Uses the same screen-load event as notifyScreenLoadTime but with the PLACE_HOLDER label
     * format.
     */
    fun notifyPlaceholder(placeholder: String) {
        val params: EventParams = EventParams.Builder()
            .setStringLabel(EventLabel.PLACE_HOLDER.formatString(placeholder))
            .setScreenName(ScreenName.CARD_SCREEN)
            .setFlowName(FlowName.PUSH_NOTIFICATION)
            .build()

        SessionManager.instance.track(ScreenLoadEvent(params))
    }

    /**
     * Reports a fixed CASE_CLOSED label with no caller data, sent as a modal load rather than a
     * screen load.
     */
    fun notifyCaseClosed() {
        val screenEvent: ScreenEvent = ScreenEvent.Builder()
            .setEventLabel(EventLabel.CASE_CLOSED)
            .setScreenName(ScreenName.CARD_SCREEN)
            .setFlowName(FlowName.PUSH_NOTIFICATION)
            .build()

        SessionManager.instance.track(ModalLoadEvent(screenEvent))
    }
}
