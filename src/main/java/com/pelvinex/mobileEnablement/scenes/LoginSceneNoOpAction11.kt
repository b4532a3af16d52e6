/*
 * Zero-argument callable object; calling it returns immediately and changes nothing.
 */
package com.pelvinex.mobileEnablement.scenes

private object LoginSceneNoOpAction11 : () -> Unit {
    override fun invoke() {
        //do nothing
    }
}
