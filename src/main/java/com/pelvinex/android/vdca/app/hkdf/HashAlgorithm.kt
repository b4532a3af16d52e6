package com.pelvinex.android.vdca.app.hkdf

/**
 * HMAC algorithms [Hkdf] can use: the JCA Mac name and the hash output length in bytes.
 */
enum class HashAlgorithm(val algorithm: String, val byteLength: Int) {
    SHA256("HmacSHA256", 32)
}
