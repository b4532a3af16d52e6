package com.pelvinex.android.vdca.app.model

/** A configuration entry: its key (hit_count) and its content, which may be a JSON list of localized texts. */
data class ClosedHap(
    val hit_count: String?,
    val content: String?
)
