/*
 * Unchecked exception, with an optional cause, that CryptoProvider methods declare they throw.
 */
package com.pelvinex.android.vdca.app.jose

class CryptoException: RuntimeException {
    constructor(message: String, throwable: Throwable): super(message, throwable)

    constructor(message: String): super(message)
}
