package com.pelvinex.pushprovisioning.model

/** Where the link-card screen's app button sends the user. */
enum class AppRedirectType {
    PLAY_STORE,
    WEB_FLOW
}
