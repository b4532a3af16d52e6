package com.pelvinex.android.vdca.app.sdk

interface SessionSource {
    val listener: SessionListener

    suspend fun refreshSession()
}
