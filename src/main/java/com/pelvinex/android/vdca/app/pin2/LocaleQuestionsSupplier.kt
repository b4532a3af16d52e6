package com.pelvinex.android.vdca.app.pin2

import com.pelvinex.android.vdca.app.decode2.StringConverter

/** Validation rules for the card number field. */
internal class LocaleQuestionsSupplier {
    fun supply(): List<StringConverter> = CardListSupplier()
}
