/*
 * Idle and toggle/reset actions are SettingsState, while SettingsDone extends AuthState, so
 * SettingsDoneDefault is not a SettingsState.
 */
package com.pelvinex.android.vdca.app.state

interface SettingsState : SimState {
    object SettingsIdle : SettingsState

    sealed interface SettingsAction : SettingsState {
        object SettingsActionToggle : SettingsAction
        object SettingsActionReset : SettingsAction
    }

    sealed interface SettingsDone : AuthState {
        object SettingsDoneDefault : SettingsDone
    }
}
