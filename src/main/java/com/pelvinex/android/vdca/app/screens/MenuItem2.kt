package com.pelvinex.android.vdca.app.screens

/**
 * Menu and dialog actions posted to the event handlers.
 */
sealed class MenuItem2 {
    object Logout : MenuItem2()
    object Settings2 : MenuItem2()
    object Help : MenuItem2()

    sealed class ActionItem : MenuItem2() {
        object Cancel : ActionItem()
        object Dismiss : ActionItem()
        object Confirm : ActionItem()
    }
}
