package com.pelvinex.android.vdca.app.navigation

sealed class AlertsNavigationEvent {
    object Close : AlertsNavigationEvent()

    data class Success(val message: String) : AlertsNavigationEvent()

    object OpenAppSettings : AlertsNavigationEvent()
}
