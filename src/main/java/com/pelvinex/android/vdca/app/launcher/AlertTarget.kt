package com.pelvinex.android.vdca.app.launcher

/**
 * Callback of a fraud-alerts request; told when the request crashed instead of answering.
 */
interface AlertTarget {
    fun onCrash()
}
