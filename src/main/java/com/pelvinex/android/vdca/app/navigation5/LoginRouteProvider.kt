/*
 * Routes every RouteProvider entry to the same LoginDestination, changing only the SimWebViewType
 * passed in: need-username, activate-card, forgot-username or forgot-password. None of the methods
 * returns null. openForRequest ignores its args and always picks the forgot-password variant.
 */
package com.pelvinex.android.vdca.app.navigation5

import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.destinations3.LoginDestination
import com.pelvinex.android.vdca.app.forgotpassword.SignInNavArgs
import com.pelvinex.loginUi.SimWebViewType

class LoginRouteProvider: RouteProvider {
    override fun openDashboard(): Direction? {
        return LoginDestination.toDirection(SimWebViewType.needUsername())
    }

    override fun openSettings(): Direction? {
        return LoginDestination.toDirection(SimWebViewType.activateCard())
    }

    override fun openLogin(): Direction? {
        return LoginDestination.toDirection(SimWebViewType.forgotUsername())
    }

    override fun openForRequest(args: SignInNavArgs): Direction? {
        return LoginDestination.toDirection(SimWebViewType.forgotPassword())
    }

}
