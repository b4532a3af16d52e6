/*
 * Ignores every value it receives; for streams that only need an observer.
 */
package com.pelvinex.android.mep.enrollment

import androidx.lifecycle.Observer

internal object UnitObserver : Observer<Any> {
    override fun onChanged(value: Any) {}
}
