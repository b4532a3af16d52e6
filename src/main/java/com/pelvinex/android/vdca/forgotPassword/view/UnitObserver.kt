/*
 * Observer that ignores every Unit value it receives, used to keep a LiveData observed.
 */
package com.pelvinex.android.vdca.forgotPassword.view

import androidx.lifecycle.Observer

import kotlin.Unit

object UnitObserver : Observer<Unit> {
    override fun onChanged(t: Unit) {
    }
}
