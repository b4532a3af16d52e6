/*
 * Wraps one request string in a data class, exposed to Java as a plain field.
 */
package com.pelvinex.android.vdca.app.encryption

data class BaseEncARMDataModel(
    @JvmField val request: String
)
