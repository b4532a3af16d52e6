package com.pelvinex.android.vdca.app.model

/** Where the signed-in user's profile stands; a new session starts at [NEW]. */
enum class ProfileState {
    NEW
}
