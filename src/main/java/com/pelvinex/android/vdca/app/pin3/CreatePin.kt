/*
 * Pairs a new PIN with a source label in a mutable record.
 */
package com.pelvinex.android.vdca.app.pin3

data class CreatePin(@JvmField var pin: String, @JvmField var source: String)
