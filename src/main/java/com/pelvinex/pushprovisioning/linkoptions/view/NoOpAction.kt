/*
 * Single shared function object; invoking it calls noOp and returns.
 */
package com.pelvinex.pushprovisioning.linkoptions.view

private object NoOpAction : () -> Unit {

    override fun invoke() {
        noOp()
    }

    // Intentionally does nothing.
    fun noOp() {
    }
}
