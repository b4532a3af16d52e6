package com.pelvinex.android.vdca.app.alertstate

sealed class AlertNavEvent {
    object Close : AlertNavEvent()

    object Done : AlertNavEvent()

    object OpenAppSettings : AlertNavEvent()

    data class SuccessMessage(val message: String) : AlertNavEvent()
}
