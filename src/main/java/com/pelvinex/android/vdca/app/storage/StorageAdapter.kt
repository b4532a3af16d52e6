package com.pelvinex.android.vdca.app.storage

import android.app.Activity
import android.content.Context

/** The [CardRepository] of the card eligibility flow, bound to the context of the activity hosting the flow. */
class StorageAdapter(private val context: Context) : CardRepository {
    // A context that is not an activity (the application) stays usable for the whole process.
    override fun isReady(): Boolean = (context as? Activity)?.let { !it.isFinishing && !it.isDestroyed } ?: true
}
