package com.pelvinex.android.vdca.app.auth3

enum class ChallengeType {
    VERIFY_USERNAME,
    SOLVE_CHALLENGE,
    ACCEPT_TNC
}
