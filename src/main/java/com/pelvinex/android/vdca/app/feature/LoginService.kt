package com.pelvinex.android.vdca.app.feature

import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.session.UserSessionManager
import javax.inject.Inject

/**
 * First step of the app start: the launch can only go on while the device is online. Also names the
 * user the stored session belongs to, if any.
 */
class LoginService @Inject constructor(private val sessionManager: UserSessionManager) {

    fun userId(): String? = sessionManager.getSessionInfo().getUserId()

    fun checkLogin(): Response.Status {
        return try {
            if (SessionHelper.hasNetwork(AppInitializer.getContext())) {
                Response.Status.SUCCESS
            } else {
                Response.Status.NETWORK_ERROR
            }
        } catch (e: IllegalStateException) {
            Response.Status.ERROR
        }
    }

    class Response {
        enum class Status {
            SUCCESS,
            NETWORK_ERROR,
            ERROR
        }
    }
}
