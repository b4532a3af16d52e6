package com.pelvinex.android.vdca.app.tracking

/** The token reference that device analytics parameters carry. */
data class Token(val value: String?)
