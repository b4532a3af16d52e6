/*
 * Wraps the view model's resetFlowToTC call as a no-argument callback that can be run later.
 */
package com.pelvinex.android.vdca.app.acceptterms

internal class ResetCallback(private val vm: AcceptTermsViewModel) : () -> Unit {
    override fun invoke() {
        vm.resetFlowToTC()
    }
}
