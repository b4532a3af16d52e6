/*
 * Function object that forwards every invocation to the callback it wraps.
 */
package com.pelvinex.pushprovisioning.linkoptions.view

private class DelegatingCallback(private val callback: () -> Unit) : () -> Unit {

    override fun invoke() {
        runCallback()
    }

    fun runCallback() {
        callback.invoke()
    }
}
