/*
 * Function object that runs the wrapped callback each time it is invoked.
 */
package com.pelvinex.pushprovisioning.linkoptions.view

private class CallbackRunner(private val callback: () -> Unit) : () -> Unit {

    override fun invoke() {
        noInlineCallback()
    }

    fun noInlineCallback() {
        callback.invoke()
    }
}
