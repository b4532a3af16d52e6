/*
 * Forwards a fixed biometrics toggle value to the view model, along with a ResetCallback bound to
 * that same view model.
 */
package com.pelvinex.android.vdca.app.acceptterms

internal class ToggleAction(
    private val vm: AcceptTermsViewModel,
    private val isOn: Boolean
) : () -> Unit {
    override fun invoke() {
        vm.onToggleBiometricsForConsumer(isOn, ResetCallback(vm))
    }
}
