package com.pelvinex.android.vdca.app.storage

import android.content.Context

/** The [CardRepository] of the card eligibility flow, bound to the context of the activity hosting the flow. */
class StorageAdapter(private val context: Context) : CardRepository
