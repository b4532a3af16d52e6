package com.pelvinex.android.mep.card

import androidx.lifecycle.Observer

// Keeps the mediator active; emitted values are ignored.
internal class UnitObserver : Observer<Unit> {
    override fun onChanged(value: Unit) {
    }

    companion object {
        val instance = UnitObserver()
    }

}
