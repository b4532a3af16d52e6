package com.pelvinex.android.vdca.app.model

/** A merchants-and-payments request: the response type asked for and the encrypted payload of the card. */
data class ScenarioRequest(
    val responseType: String,
    val encPayload: String
)
