package com.pelvinex.android.vdca.base

import android.os.Bundle

/**
 * Plain class, so two instances are equal only when identical.
 */
class SignInEvent(private val bundle: Bundle) : Destination2() {
    fun bundle(): Bundle = bundle
}
