package com.pelvinex.android.vdca.app.result

/** Events of the terms screen. */
sealed interface Action : Tag {
    object ScreenView : Action

    sealed interface LinkAction : Action {
        object Back : LinkAction

        data class TermsLink(val path: String?) : LinkAction

        data class PrivacyLink(val path: String?) : LinkAction

        data class DisclosuresLink(val path: String?) : LinkAction
    }
}
