/*
 * Callback that forwards each invocation to the wrapped zero-argument function.
 */
package com.pelvinex.android.vdca.app.flow

/**
 * Invokes the wrapped callback.
 */
internal class WrappedCallback(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
