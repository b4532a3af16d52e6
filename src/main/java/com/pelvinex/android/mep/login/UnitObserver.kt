/*
 * An observer of Unit events that ignores every change it receives.
 */
package com.pelvinex.android.mep.login

import androidx.lifecycle.Observer

object UnitObserver : Observer<Unit> {
    override fun onChanged(u: Unit) {}
}
