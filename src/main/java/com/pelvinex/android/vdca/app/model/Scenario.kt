package com.pelvinex.android.vdca.app.model

/** A configured scenario entry; its third-party url is compared with the expected one. */
data class Scenario(
    val third_party_url: String?
)
