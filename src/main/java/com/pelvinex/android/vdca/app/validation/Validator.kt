/*
 * Contravariant contract for checking a value against session data and producing error text.
 */
package com.pelvinex.android.vdca.app.validation

import android.content.Context

interface Validator<in T> {
    fun validate(value: T, session: SessionData?): Boolean
    fun formatMessage(context: Context?, session: SessionData?): String
}
