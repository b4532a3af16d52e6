/*
 * Process-wide on/off switch that starts off; disable() resets it to false.
 */
package com.pelvinex.android.vdca.app.cache3

object FeatureFlag {

    var enabled: Boolean = false

    fun disable() {
        enabled = false
    }
}
