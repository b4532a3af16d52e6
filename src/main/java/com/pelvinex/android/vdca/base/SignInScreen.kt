/*
 * Unlike the other screens, this is a data class, so its equality and toString come from its
 * Bundle.
 */
package com.pelvinex.android.vdca.base

import android.os.Bundle

data class SignInScreen(val dataBundle: Bundle) : Destination2()
