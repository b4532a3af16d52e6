/*
 * Provides one shared observer of Unit values whose onChanged handler ignores every emission; the
 * instance is exposed as a static field.
 */
package com.pelvinex.android.vmcp.mainmenu.views

import androidx.lifecycle.Observer

internal class UnitObserver : Observer<Unit> {
    companion object {
        @JvmField
        val instance = UnitObserver()
    }

    override fun onChanged(value: Unit) {}
}
