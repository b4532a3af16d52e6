package com.pelvinex.android.vdca.app.credential

/** Holds the device credential of the current in-app session. */
object CredentialRepository {

    private var credential: Any? = null

    @JvmStatic
    fun getCredential(): Any? = credential

    @JvmStatic
    fun setCredential(value: Any?) {
        credential = value
    }
}
