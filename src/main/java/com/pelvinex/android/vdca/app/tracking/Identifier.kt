package com.pelvinex.android.vdca.app.tracking

/** The identifier that device analytics parameters carry. */
data class Identifier(val value: String?)
