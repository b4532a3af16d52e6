/*
 * Private singleton function of no arguments whose invoke has no effect.
 */
package com.pelvinex.mobileEnablement.scenes

private object LoginSceneNoOpAction10 : () -> Unit {
    override fun invoke() {
        //do nothing
    }
}
