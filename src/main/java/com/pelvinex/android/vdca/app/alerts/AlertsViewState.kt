package com.pelvinex.android.vdca.app.alerts

/** What the alerts list screen shows: the loader, the list and its title, or the error text. */
class AlertsViewState(
    private val loading: Boolean,
    private val alertsVisible: Boolean,
    private val titleVisible: Boolean,
    private val errorVisible: Boolean,
    private val errorText: String
) {
    fun isLoading(): Boolean = loading

    fun isAlertsVisible(): Boolean = alertsVisible

    fun isTitleVisible(): Boolean = titleVisible

    fun isErrorVisible(): Boolean = errorVisible

    fun errorText(): String = errorText

    companion object {
        fun loading() = AlertsViewState(true, false, false, false, "")

        fun alerts(hasAlerts: Boolean, emptyText: String) =
            AlertsViewState(false, hasAlerts, hasAlerts, !hasAlerts, if (hasAlerts) "" else emptyText)

        fun error(message: String) = AlertsViewState(false, false, false, true, message)
    }
}
