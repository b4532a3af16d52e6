/*
 * Zero-argument function that shows a long toast reading onDoubleTap on the context it holds.
 */
package com.pelvinex.mobileEnablement.scenes

import android.content.Context
import android.widget.Toast

private class LoginSceneOnDoubleTapAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "onDoubleTap", Toast.LENGTH_LONG).show()
    }
}
