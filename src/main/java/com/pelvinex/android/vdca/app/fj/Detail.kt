/*
 * Holds one error detail: an optional location and an optional message.
 */
package com.pelvinex.android.vdca.app.fj

data class Detail(val location: String?, val message: String?)
