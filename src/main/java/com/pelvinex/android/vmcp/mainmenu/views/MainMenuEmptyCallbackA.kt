/*
 * Implements the dialog callback with empty confirm and dismiss handlers, so neither event
 * triggers any action here.
 */
package com.pelvinex.android.vmcp.mainmenu.views

import com.pelvinex.android.vmcp.views.DialogFactory

class MainMenuEmptyCallbackA internal constructor() : DialogFactory.Callback {
    override fun onConfirm() {
    }

    override fun onDismiss() {
    }
}
