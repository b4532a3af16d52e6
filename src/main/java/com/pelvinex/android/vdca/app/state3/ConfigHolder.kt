/*
 * Holds one shared Resettable config, null until updateConfig replaces it.
 */
package com.pelvinex.android.vdca.app.state3

object ConfigHolder {
    var config: Resettable? = null
        private set

    fun updateConfig(value: Resettable) {
        config = value
    }
}
