/*
 * Sealed root type whose subclasses must sit in this module and package.
 */
package com.pelvinex.android.vdca.app.login

sealed class LoginArgs
