/*
 * Implements RouteProvider so that login and sign-in requests resolve to Directions, while the
 * dashboard and settings entries navigate nowhere. Instead they fire the start or stop callback on
 * the wrapped LifecycleCallbacks and return null, which callers must treat as no navigation.
 */
package com.pelvinex.android.vdca.app.navigation5

import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.auth.LifecycleCallbacks
import com.pelvinex.android.vdca.app.destinations3.ResultDestination
import com.pelvinex.android.vdca.app.destinations3.ScreenDestination as SignInDestination
import com.pelvinex.android.vdca.app.forgotpassword.SignInNavArgs

class AppRouteProvider(private val delegate: LifecycleCallbacks): RouteProvider {

    override fun openDashboard(): Direction? {
        delegate.onStart()
        return null

    }

    override fun openSettings(): Direction? {
        delegate.onStop()
        return null
    }

    override fun openLogin(): Direction? {
        return ResultDestination

    }
    override fun openForRequest(args: SignInNavArgs): Direction? {
        // The request's nav args are handed through unchanged to build the Direction.
        return SignInDestination.toDirection(args)
    }

}
