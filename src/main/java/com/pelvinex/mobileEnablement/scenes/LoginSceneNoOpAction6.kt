/*
 * No-argument function object whose invoke returns without any side effect.
 */
package com.pelvinex.mobileEnablement.scenes

private object LoginSceneNoOpAction6 : () -> Unit {
    override fun invoke() {
        //do nothing
    }
}
