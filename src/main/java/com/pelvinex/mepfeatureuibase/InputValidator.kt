package com.pelvinex.mepfeatureuibase

import com.pelvinex.android.vdca.app.decode2.StringConverter

/**
 * Runs an answer through its validation rules.
 */
object InputValidator {

    /** The first non-blank message the rules give for [value]; empty when the answer passes every rule. */
    @JvmStatic
    fun validate(rules: List<StringConverter>, value: String): String = rules.firstNonBlankValue(value)
}
