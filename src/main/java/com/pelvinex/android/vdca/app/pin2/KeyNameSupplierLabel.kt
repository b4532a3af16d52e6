package com.pelvinex.android.vdca.app.pin2

/** The field's display name, put in front of the service's error message for the card number. */
internal class KeyNameSupplierLabel {
    val value: String
        get() = LabelSupplier() ?: ""
}
