package com.pelvinex.android.vdca.app.model

/** The answer of the authorization API: the content handed to the client when initialization succeeds. */
data class InitializationData(val content: Any?)
