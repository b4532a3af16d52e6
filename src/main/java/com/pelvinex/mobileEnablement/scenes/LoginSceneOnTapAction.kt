/*
 * Function object that shows a long onTap toast on its stored context each call.
 */
package com.pelvinex.mobileEnablement.scenes

import android.content.Context
import android.widget.Toast

private class LoginSceneOnTapAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "onTap", Toast.LENGTH_LONG).show()
    }
}
