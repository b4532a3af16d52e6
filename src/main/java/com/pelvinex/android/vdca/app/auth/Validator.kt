/*
 * Declares a boolean check on a single String value.
 */
package com.pelvinex.android.vdca.app.auth

interface Validator {
    fun isValid(value: String): Boolean
}
