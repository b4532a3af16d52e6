package com.pelvinex.android.vdca.app.jose

interface PayloadCipher {

    fun encrypt(plainText: String): String

    fun decrypt(cipherText: String): String

    fun record(plainText: String): String
}
