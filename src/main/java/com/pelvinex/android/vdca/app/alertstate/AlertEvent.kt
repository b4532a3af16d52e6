package com.pelvinex.android.vdca.app.alertstate


sealed class AlertEvent {
    data class Loading(val isLoading: Boolean) : AlertEvent()

    data class Threshold(
        val isVisible: Boolean,
        val amount: String,
        val isSymbolLeft: Boolean,
        val currencySymbol: String
    ) : AlertEvent()

    data class Subtitle(val subtitle: String) : AlertEvent()

    data class PushNotify(val isVisible: Boolean) : AlertEvent()

    data class SaveButton(val isVisible: Boolean) : AlertEvent()

    data class Email(val message: String) : AlertEvent()

    data class Contact(val message: String, val contact: com.pelvinex.android.vdca.app.contact2.Contact?) : AlertEvent()

    data class Terms(val termsText: String) : AlertEvent()

    data class ContactRow(
        val value: String?,
        val name: String,
        val isChecked: Boolean,
        val isDisabled: Boolean,
        val isMasked: Boolean
    ) : AlertEvent()

    data class ContactUpdate(val contact: com.pelvinex.android.vdca.app.contact2.Contact) : AlertEvent()

    data class Saving(val isLoading: Boolean) : AlertEvent()

    object Hide : AlertEvent()

    object Dismiss : AlertEvent()

    object Progress : AlertEvent()

    object FocusAmount : AlertEvent()

    object Privacy : AlertEvent()

    object Carriers : AlertEvent()
}
