/*
 * Focus handler for a CoreEditText that accepts every focus change and takes no action.
 */
package com.pelvinex.mobileEnablement.featureModules.cardsFeature.view.widget

import com.pelvinex.mobileEnablement.ui.textField.CoreEditText

/**
 * @suppress
 */
private object AcceptFocusAction : (CoreEditText, Boolean) -> Unit {
    override fun invoke(text: CoreEditText, hasFocus: Boolean) {
    }
}
