/*
 * Zero-argument function object with an empty invoke, private to this file.
 */
package com.pelvinex.mobileEnablement.scenes

private object LoginSceneNoOpAction8 : () -> Unit {
    override fun invoke() {
        //do nothing
    }
}
