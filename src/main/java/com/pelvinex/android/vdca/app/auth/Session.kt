package com.pelvinex.android.vdca.app.auth

/**
 * All three are non-null Strings, so an implementation must always supply a value.
 */
interface Session {
    /**
     * access token
     */
    val accessToken: String
    /**
     * id for device
     */
    val deviceId: String
    /**
     * id for user
     */
    val userId: String
}
