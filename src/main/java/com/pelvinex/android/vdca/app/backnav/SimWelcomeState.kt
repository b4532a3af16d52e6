package com.pelvinex.android.vdca.app.backnav

import com.pelvinex.android.vdca.app.simwelcome.model.WelcomeArgs

data class SimWelcomeState(
    val args: WelcomeArgs
)
