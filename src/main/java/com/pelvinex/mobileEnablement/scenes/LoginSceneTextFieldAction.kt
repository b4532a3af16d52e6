/*
 * Private singleton accepting one String and returning without using it.
 */
package com.pelvinex.mobileEnablement.scenes

private object LoginSceneTextFieldAction : (String) -> Unit {
    override fun invoke(it: String) {
        //do nothing
    }
}
