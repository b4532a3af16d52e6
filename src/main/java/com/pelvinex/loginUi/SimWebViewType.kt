/*
 * Describes which login web-view flow to open. Each Factory method picks one LoginMode, and only
 * login fills in the three credential strings, so the other modes leave them null. Equality,
 * hashing and printing are written by hand over all four fields.
 */
package com.pelvinex.loginUi

class SimWebViewType(
    val operationType: LoginMode,
    val username: String? = null,
    val userGUID: String? = null,
    val password: String? = null,
) {
    companion object Factory {
        fun login(username: String, userGUID: String, password: String) =
            SimWebViewType(LoginMode.Login, username, userGUID, password)

        fun needUsername() = SimWebViewType(LoginMode.NeedUsername)

        fun activateCard() = SimWebViewType(LoginMode.ActivateCard)

        fun forgotPassword() = SimWebViewType(LoginMode.ForgotPassword)

        fun forgotUsername() = SimWebViewType(LoginMode.ForgotUsername)
    }

    /**
     * Two instances are equal only when the mode and all three nullable strings match, with null
     * matching only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimWebViewType) return false

        if (operationType != other.operationType) return false
        if (username != other.username) return false
        if (userGUID != other.userGUID) return false
        if (password != other.password) return false

        return true
    }

    /**
     * Null fields add 0, so needUsername() hashes to operationType.hashCode() * 29791, which is 31
     * cubed.
     */
    override fun hashCode(): Int {
        var result = operationType.hashCode()
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (userGUID?.hashCode() ?: 0)
        result = 31 * result + (password?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "SimWebViewType(" +
            "operationType=$operationType, " +
            "username=$username, " +
            "userGUID=$userGUID, " +
            "password=$password" +
            ")"
}
