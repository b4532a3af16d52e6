/*
 * Zero-argument function holding a context; each call shows a long onLongPress toast there.
 */
package com.pelvinex.mobileEnablement.scenes

import android.content.Context
import android.widget.Toast

private class LoginSceneOnLongPressAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "onLongPress", Toast.LENGTH_LONG).show()
    }
}
