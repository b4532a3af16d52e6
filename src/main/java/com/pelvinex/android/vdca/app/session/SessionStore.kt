package com.pelvinex.android.vdca.app.session

import com.pelvinex.android.vdca.app.auth.Credentials

/**
 * The signed-in session's token and the user's saved credentials.
 */
interface SessionStore {
    /** The current session token, or null when no session is active. */
    fun currentToken(): String?

    /** The saved credentials, or null when none are saved. */
    fun savedCredentials(): Credentials?
}
