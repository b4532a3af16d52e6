package com.pelvinex.android.vdca.app.jose

interface KeyBlobWrapper : PayloadCipher {

    fun importKey(key: ByteArray)

    fun exportKey(key: ByteArray)

    fun writeBlob(blob: ByteArray)

    fun readBlob(): ByteArray

    fun wipeBlob(blob: ByteArray)

    fun hashString(plainTextPayload: String): String

    fun encryptString(identityString: String): String

    fun decryptString(jweDataToDecrypt: String): String

    override fun encrypt(plainText: String): String = hashString(plainText)

    override fun decrypt(cipherText: String): String = decryptString(cipherText)

    override fun record(plainText: String): String = encryptString(plainText)
}
