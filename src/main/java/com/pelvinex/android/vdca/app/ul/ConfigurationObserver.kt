/*
 * addListener hands each listener straight to dispatchConfiguration; nothing here stores or
 * invokes it.
 */
package com.pelvinex.android.vdca.app.ul

import android.content.res.Configuration

object ConfigurationObserver {

    fun addListener(listener: (Configuration) -> Unit) {
        dispatchConfiguration(listener)
    }

    fun dispatchConfiguration(listener: (Configuration) -> Unit) {
        // Does nothing.
    }
}
