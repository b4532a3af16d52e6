/*
 * Stateless zero-argument callback that does nothing, for slots that require an action.
 */
package com.pelvinex.android.vdca.app.popup

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
