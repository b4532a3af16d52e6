/*
 * Holds the username given as the change-password argument.
 */
package com.pelvinex.android.vdca.app.resetpassword

data class ChangePasswordArgs(
    val username: String
)
