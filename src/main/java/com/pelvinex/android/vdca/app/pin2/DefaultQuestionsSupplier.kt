package com.pelvinex.android.vdca.app.pin2

import com.pelvinex.android.vdca.app.decode2.StringConverter

/** Validation rules for the security code field. */
internal class DefaultQuestionsSupplier {
    fun supply(): List<StringConverter> = CardListSupplier2()
}
