/*
 * Unchecked exception for crypto failures, with or without a cause.
 */
package com.pelvinex.android.vdca.app.keys2

class CryptoException2 : RuntimeException {
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(message: String) : super(message)
}
