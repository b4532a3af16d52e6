package com.pelvinex.android.vdca.app.fieldstore

import com.pelvinex.android.vdca.app.model4.FieldFormat

interface FieldSource {
    fun getEntry(key: String): FieldFormat?
}
