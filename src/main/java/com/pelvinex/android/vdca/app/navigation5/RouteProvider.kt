/*
 * Contract for resolving navigation targets: each method yields a Direction to navigate to, or
 * null when an implementation performs no navigation.
 */
package com.pelvinex.android.vdca.app.navigation5

import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.forgotpassword.SignInNavArgs

interface RouteProvider {
    fun openDashboard(): Direction?
    fun openSettings(): Direction?
    fun openLogin(): Direction?
    fun openForRequest(args: SignInNavArgs): Direction?
}
