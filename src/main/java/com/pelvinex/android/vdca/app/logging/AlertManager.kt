package com.pelvinex.android.vdca.app.logging

import android.app.Activity
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType

/**
 * Shows alerts as global status messages on top of an activity. An alert given without an
 * activity waits in a queue until [showPendingAlerts] is called with one.
 */
object AlertManager {

    /** Milliseconds a non-persistent alert stays on screen. */
    private const val DISMISS_AFTER_MILLIS = 5000L

    enum class ErrorSeverity(internal val messageType: GlobalStatusMessageType) {
        CRITICAL(GlobalStatusMessageType.ERROR),
        WARNING(GlobalStatusMessageType.WARNING),
        INFO(GlobalStatusMessageType.INFORMATION),
        SUCCESS(GlobalStatusMessageType.SUCCESS)
    }

    object Severity {
        @JvmField val CRITICAL = ErrorSeverity.CRITICAL
        @JvmField val WARNING = ErrorSeverity.WARNING
        @JvmField val INFO = ErrorSeverity.INFO
        @JvmField val SUCCESS = ErrorSeverity.SUCCESS
    }

    object AlertType {
        @JvmField val CRITICAL = ErrorSeverity.CRITICAL
        @JvmField val INFO = ErrorSeverity.INFO
        @JvmField val SUCCESS = ErrorSeverity.SUCCESS
    }

    object MessageType {
        @JvmField val CRITICAL = ErrorSeverity.CRITICAL
        @JvmField val INFO = ErrorSeverity.INFO
        @JvmField val SUCCESS = ErrorSeverity.SUCCESS
    }

    @Suppress("ClassName")
    object ERROR_SEVERITY {
        @JvmField val CRITICAL = ErrorSeverity.CRITICAL
        @JvmField val INFO = ErrorSeverity.INFO
        @JvmField val SUCCESS = ErrorSeverity.SUCCESS
    }

    /**
     * @param persistent true to keep the alert until the user closes it
     */
    open class Alert(val message: String?, val severity: ErrorSeverity, val persistent: Boolean)

    class Message(message: String?, severity: ErrorSeverity, persistent: Boolean) :
        Alert(message, severity, persistent)

    private val pendingAlerts = ArrayList<Alert>()

    @JvmStatic
    fun showAlert(activity: Activity?, message: String?, severity: ErrorSeverity, persistent: Boolean) {
        showAlert(activity, Alert(message, severity, persistent))
    }

    @JvmStatic
    fun show(activity: Activity?, message: String?, severity: ErrorSeverity, persistent: Boolean) {
        showAlert(activity, message, severity, persistent)
    }

    @JvmStatic
    fun showAlert(activity: Activity?, alert: Alert) {
        if (activity == null || activity.isFinishing) {
            enqueue(alert)
            return
        }
        val message = alert.message
        if (message.isNullOrEmpty()) {
            return
        }
        GlobalStatusMessageManager.displayGSMMessage(
            activity,
            alert.severity.messageType,
            message,
            null,
            if (alert.persistent) -1L else DISMISS_AFTER_MILLIS
        )
    }

    /** Queues the alert for the next [showPendingAlerts]. */
    @JvmStatic
    fun showAlert(alert: Alert) {
        enqueue(alert)
    }

    @JvmStatic
    fun show(alert: Alert) {
        enqueue(alert)
    }

    @JvmStatic
    fun post(alert: Alert) {
        enqueue(alert)
    }

    @JvmStatic
    fun queueAlert(alert: Alert) {
        enqueue(alert)
    }

    @JvmStatic
    fun addAlert(alert: Alert) {
        enqueue(alert)
    }

    @JvmStatic
    fun enqueue(alert: Alert) {
        synchronized(pendingAlerts) {
            pendingAlerts.add(alert)
        }
    }

    /** Shows, in order, every alert queued so far on the given activity. */
    @JvmStatic
    fun showPendingAlerts(activity: Activity) {
        val alerts = synchronized(pendingAlerts) {
            val copy = ArrayList(pendingAlerts)
            pendingAlerts.clear()
            copy
        }
        alerts.forEach { showAlert(activity, it) }
    }
}
