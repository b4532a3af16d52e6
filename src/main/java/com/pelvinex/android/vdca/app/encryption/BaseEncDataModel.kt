/*
 * Wraps one encryptedData string in a data class with value-based equals and copy.
 */
package com.pelvinex.android.vdca.app.encryption

data class BaseEncDataModel(
    val encryptedData: String
)
