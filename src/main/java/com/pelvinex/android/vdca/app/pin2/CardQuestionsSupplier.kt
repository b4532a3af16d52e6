package com.pelvinex.android.vdca.app.pin2

import com.pelvinex.android.vdca.app.decode2.StringConverter

/** Validation rules for the expiry field, with the expired-date rule when the feature gives a date format. */
internal class CardQuestionsSupplier {
    fun supply(): List<StringConverter> = ItemListSupplier()
}
