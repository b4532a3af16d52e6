/*
 * Holds an optional reason string, defaulting to null.
 */
package com.pelvinex.android.vdca.app.errors.reason

data class ReasonError(val reason: String? = null)
