package com.pelvinex.android.vdca.app.storage

/** Storage of the card the card eligibility flow checks; the eligibility view model holds it. */
interface CardRepository {
    /** Whether the flow can use the storage now, that is while the screen hosting the flow is still running. */
    fun isReady(): Boolean
}
