/*
 * Wraps clearing the AuthViewModel state in a no-argument click callback.
 */
package com.pelvinex.android.vdca.app.backnav

internal class OnClickAction(private val controller: AuthViewModel): () -> Unit {
    override fun invoke() {
        onClick()
    }

    fun onClick() {
        controller.clearState()
    }
}
