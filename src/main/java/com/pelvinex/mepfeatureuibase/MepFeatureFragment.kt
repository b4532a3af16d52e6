package com.pelvinex.mepfeatureuibase

import android.view.View
import androidx.fragment.app.Fragment
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2 as GlobalStatusMessageManager
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import java.util.LinkedHashMap

open class MepFeatureFragment : Fragment(), BaseMepFeatureActivity.NavigationGuard {
    // view cache, cleared when the fragment's view is destroyed
    private val viewCache: MutableMap<Int, View> = LinkedHashMap<Int, View>()

    override fun isInterceptingBack(): Boolean {
        return false
    }

    override fun isBlocking(): Boolean {
        return true // subclasses can override if needed
    }

    override fun onResume() {
        super.onResume()
        // Only handle actionbar visibility if activity is BaseMepFeatureActivity
        if (activity is BaseMepFeatureActivity) {
            // Hide actionbar if fragment is not blocking
            if (isBlocking()) {
                (activity!! as BaseMepFeatureActivity).supportActionBar?.show()
            } else {
                // Hide toolbar
                (activity!! as BaseMepFeatureActivity).supportActionBar?.hide()
            }
        }
    }

    /**
     * Clear the status message.
     */
    override fun onPause() {
        super.onPause()
        clearStatusMessage()
    }

    protected open fun clearStatusMessage() {
        GlobalStatusMessageManager.dismissAll()
    }

    /**
     * Display a status message using the global status message system.
     *
     * @param statusMessageType Type of the status message.
     * @param message Content of the status message.
     * @param duration Duration to display the message, -1 by default.
     */
    fun showStatusMessage(statusMessageType: StatusMessageType, message: String, duration: Long = -1) {
        (activity!! as BaseMepFeatureActivity).showGlobalStatusMessage(statusMessageType, message, duration)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        viewCache.clear()
    }

    companion object
}
