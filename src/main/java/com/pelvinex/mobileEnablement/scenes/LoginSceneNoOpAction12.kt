/*
 * Private singleton implementing () -> Unit with an invoke that does nothing.
 */
package com.pelvinex.mobileEnablement.scenes

private object LoginSceneNoOpAction12 : () -> Unit {
    override fun invoke() {
        //do nothing
    }
}
