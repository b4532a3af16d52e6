/*
 * Holds the PIN length bounds and the old, new and confirm PIN entries, all mutable.
 */
package com.pelvinex.android.vdca.app.pin4

data class PinViewData(
        var min: Int = 0,
        var max: Int = 0,
        var oldPin: String? = null,
        var newPin: String? = null,
        var confirmPin: String? = null
)
