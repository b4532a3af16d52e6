/*
 * Carries the old PIN, the new PIN and a source label for a PIN change.
 */
package com.pelvinex.android.vdca.app.pin3

data class EditPin(@JvmField var oldpin: String, @JvmField var newpin: String, @JvmField var source: String)
