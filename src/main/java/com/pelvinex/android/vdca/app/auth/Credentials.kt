package com.pelvinex.android.vdca.app.auth

/**
 * Interface for providing authentication credentials
 */
interface Credentials {
    /** The saved user name, or null when none is saved. */
    fun getUsername(): String?
    /**
     * Only password can be reassigned through this interface; username and token are read-only.
     */
    fun getPassword(): String
    fun setPassword(value: String)
    /** The saved token, or null when none is saved. */
    fun getToken(): String?
    fun setRememberMe(rememberMe: Boolean)
}
