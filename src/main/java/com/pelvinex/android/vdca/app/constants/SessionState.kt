package com.pelvinex.android.vdca.app.constants

/** Whether the signed-in user has just enrolled on this device or signed in before. */
enum class SessionState {
    NEW,
    EXISTING
}
