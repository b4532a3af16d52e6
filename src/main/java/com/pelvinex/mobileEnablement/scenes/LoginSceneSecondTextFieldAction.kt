/*
 * Private (String) -> Unit singleton that ignores the text it receives.
 */
package com.pelvinex.mobileEnablement.scenes

private object LoginSceneSecondTextFieldAction : (String) -> Unit {
    override fun invoke(it: String) {
        //do nothing
    }
}
