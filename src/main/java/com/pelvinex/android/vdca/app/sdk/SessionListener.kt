package com.pelvinex.android.vdca.app.sdk

interface SessionListener {
    fun onSessionStarted(source: SessionSource, response: VICInitResponse)

    fun onSessionEnded(source: SessionSource, error: VICError)
}
