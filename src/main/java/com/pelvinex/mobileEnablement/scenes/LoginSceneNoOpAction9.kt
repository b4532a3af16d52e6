/*
 * Private singleton of type () -> Unit whose invoke does nothing.
 */
package com.pelvinex.mobileEnablement.scenes

private object LoginSceneNoOpAction9 : () -> Unit {
    override fun invoke() {
        //do nothing
    }
}
