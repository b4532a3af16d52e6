package com.pelvinex.android.vdca.app.forgotusername

import com.pelvinex.android.vdca.app.recovery.model.RecoveryType
import com.pelvinex.mobileEnablement.scenes.WelcomeSceneConfig
import kotlinx.coroutines.flow.Flow

/** The welcome step that ends a forgot-username flow. */
interface ForgotUsernameWelcome {

    /** The presenter of the welcome step: its scene state is what the screen renders. */
    interface Contract : WelcomeContract.DialogHost {
        val state: Flow<WelcomeSceneConfig>

        override fun getSceneConfig(): Flow<WelcomeSceneConfig> = state
    }

    /** Where the welcome step goes once the user continues. */
    interface Navigator {
        /** The recovery the welcome step closes. */
        fun welcomeType(): RecoveryType

        /** Runs the follow-up navigation of the welcome step. */
        fun navigationActions()
    }
}
