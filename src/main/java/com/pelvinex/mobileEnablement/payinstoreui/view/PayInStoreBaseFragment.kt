package com.pelvinex.mobileEnablement.payinstoreui.view

import android.view.View
import androidx.fragment.app.Fragment
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType

/**
 * Base [Fragment] for the pay in store screens.
 * Shows the action bar when the screen has a back handler and hides it otherwise.
 */
open class PayInStoreBaseFragment : Fragment(), PayInStoreBaseActivity.BackHandlingFragment {

    companion object {}

    override fun onResume() {
        super.onResume()

        if (activity is PayInStoreBaseActivity) {
            if (hasBackHandler()) {
                (activity!! as PayInStoreBaseActivity).supportActionBar?.show()
            } else {
                (activity!! as PayInStoreBaseActivity).supportActionBar?.hide()

                onAfterResume()
            }
        }
    }

    /**
     * By default there is no handler.  This method
     * will be overridden by subclasses to provide their own handler
     *
     * @return a value of true if a handler exists
     */
    override fun hasBackHandler(): Boolean = false

    /**
     * This method will be overridden by subclasses to define the
     * back handling if the subclass has it to handle.
     *
     * @return true if consumed else false
     */
    override fun isBackConsumed() = false

    /**
     * Shows a global status message overlay.
     *
     * @param statusMessageText         The status message text.
     * @param statusMessageType         The status message type (i.e. success, error, info or warning).
     * @param duration                  The duration to display the status message.
     */
    fun showGlobalStatusMessage2(
        statusMessageType: StatusMessageType,
        statusMessageText: String,
        duration: Long = -1L
    ) {
        (activity!! as PayInStoreBaseActivity).showGlobalStatusMessage(
            statusMessageType,
            statusMessageText,
            duration
        )
    }

    /**
     * Caches for views in this fragment and its children
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Ensure view cache is cleared when view is destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Defines post-resume hook.
     */
    open fun onAfterResume() {
        // no-op
    }

    /**
     * Cleans up cached view references
     */
    open fun clearViewCache() {
        viewCache.clear()
    }
}
