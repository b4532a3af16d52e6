/*
 * Wraps one WelcomeArgs value in an immutable data class with value equality.
 */
package com.pelvinex.android.vdca.app.backnav

import com.pelvinex.android.vdca.app.forgotusername.WelcomeContract.WelcomeArgs

data class SimWelcomeState(
    val args: WelcomeArgs
)
