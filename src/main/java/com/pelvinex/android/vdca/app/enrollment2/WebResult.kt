/*
 * Defines the serializable outcomes of the web login exchange: a success with mode, close type,
 * command, message and optional auth code, or an error.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.loginUi.LoginMode
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import java.io.Serializable

sealed interface WebResult : Serializable {
    data class Success(val operationType: LoginMode, val type: LoginCloseType, var command: String, val message: String, val authCode: String? = null) :
        WebResult

    data class Error(val message: StringValue) : WebResult
}
