/*
 * Accepts Unit values and does nothing with them.
 */
package com.pelvinex.android.vdca.oneTimePassword.view

import androidx.lifecycle.Observer

internal object UnitObserver : Observer<Unit> {
	override fun onChanged(value: Unit) {}
}
