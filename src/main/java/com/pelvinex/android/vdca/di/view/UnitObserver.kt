/*
 * No-op LiveData observer of nullable Unit, shared through a single companion instance.
 */
package com.pelvinex.android.vdca.di.view

import androidx.lifecycle.Observer

internal class UnitObserver : Observer<Unit?> {
    override fun onChanged(unit: Unit?) {
        // intentionally empty
    }

    companion object {
        val instance: UnitObserver = UnitObserver()
    }
}
