package com.pelvinex.android.mep.enrollment

import androidx.lifecycle.Observer

internal object UnitObserver : Observer<Unit> {
    override fun onChanged(value: Unit) {}
}
