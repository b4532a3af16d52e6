/*
 * Private callable singleton; invoking it performs no action and returns Unit.
 */
package com.pelvinex.mobileEnablement.scenes

private object LoginSceneNoOpAction7 : () -> Unit {
    override fun invoke() {
        //do nothing
    }
}
