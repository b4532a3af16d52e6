package com.pelvinex.android.vdca.app.payment2

/** Runs one delayed [Transmitter] at a time, replacing any that is still waiting. */
interface Refresher {

    /** Cancels a pending run and starts [transmitter] after [delayMs] milliseconds. */
    fun startRefresher(delayMs: Long, transmitter: Transmitter)

    /** Cancels the pending run, if any. */
    fun stopRefresher()

    /** True while a run is pending or in progress. */
    fun isRefreshing(): Boolean
}
