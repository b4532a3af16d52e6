/*
 * Sends the default settings-done event through the view model's settings bridge, then clears its
 * component analytics, in that order.
 */
package com.pelvinex.android.vdca.app.acceptterms

import com.pelvinex.android.vdca.app.state.SettingsState.SettingsDone

internal class ResetAndClearAction(private val appVm: AcceptTermsViewModel) : () -> Unit {
    override fun invoke() {
        appVm.settingsBridge.handleEvent(SettingsDone.SettingsDoneDefault)
        appVm.componentAnalytics.clear()
    }
}
