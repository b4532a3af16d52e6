package com.pelvinex.android.vdca.app.auth

/**
 * Interface for providing authentication credentials
 */
interface Credentials {
    val username: String
    /**
     * Only password can be reassigned through this interface; username and token are read-only.
     */
    var password: String
    val token: String
    fun setRememberMe(rememberMe: Boolean)
}
