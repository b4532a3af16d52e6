/*
 * Wraps one encrypted-data string and defines equality, hash and text by that value alone.
 */
package com.pelvinex.android.vdca.app.crypto3

data class EncryptedDataModel(val encryptedData: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncryptedDataModel) return false

        if (encryptedData != other.encryptedData) return false

        return true
    }

    override fun hashCode(): Int {
        return encryptedData.hashCode()
    }

    /**
     * The printed label is `BaseEncDataModel`, not the class name.
     */
    override fun toString(): String {
        return "BaseEncDataModel(encryptedData=$encryptedData)"
    }
}
