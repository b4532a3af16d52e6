/*
 * Base activity that inflates the link-card layout, installs its toolbar as the action bar with an
 * up arrow and no title, and sets the window's status bar color and system UI flags. On each
 * resume it gives the toolbar's first image button a fixed id and closes itself once
 * ConfigHolder's config reports ready, while user interaction resets that config. Subclasses can
 * show global status messages with trimmed text, and every resource lookup is routed through
 * ButtonStyler scaling.
 */
package com.pelvinex.pushprovisioning

import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pelvinex.android.vdca.app.state3.ConfigHolder
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import com.pelvinex.vdca.pushProvisioning.databinding.PushProvisioningActivityLinkcardBinding

abstract class PushProvisioningBaseActivity : AppCompatActivity() {
    private lateinit var binding: PushProvisioningActivityLinkcardBinding

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // setContentView returns a generic ViewDataBinding, so it is cast to the generated binding
        // for this layout; the cast throws if the layout produces a different binding class.
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.push_provisioning_activity_linkcard) as PushProvisioningActivityLinkcardBinding
        setupActionBar()
        setupStatusBar()
    }

    public override fun onResume() {
        super.onResume()
        // Runs on every resume, not once; each time it assigns the id to the first
        // AppCompatImageButton child again.
        addIdToBackButton(binding.activityLinkCardOptionsTopHeader)
        // A null config or a not-ready config keeps the activity open; only an explicit true
        // closes it.
        if (ConfigHolder.config?.isReady() == true) {
            finish()
        }
    }

    override fun onUserInteraction() {
        // Android calls this before dispatching each key, touch or trackball event, so the reset
        // happens ahead of the event's own handling.
        ConfigHolder.config?.reset()
    }

    private fun setupActionBar() {
        setSupportActionBar(binding.activityLinkCardOptionsTopHeader)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowTitleEnabled(false)
    }

    private fun setupStatusBar() {
        getWindow().setStatusBarColor(-1)
        getWindow().getDecorView().setSystemUiVisibility(8192)
    }

    internal fun showGlobalStatusMessage(statusMessageType: StatusMessageType, message: String, duration: Long = GSMDuration, title: String? = null) {
        // Without an explicit title the message type supplies its own
        if (title == null || title.length == 0) {
            GlobalStatusMessageManager2.show(this, statusMessageType, message.trim(), statusMessageType.title(this), duration)
            return
        }
        GlobalStatusMessageManager2.show(this, statusMessageType, message.trim(), title, duration)
    }

    private fun addIdToBackButton(toolbar: Toolbar) {
        val childCount = toolbar.getChildCount()
        var i = 0
        // If no child is an AppCompatImageButton, the loop ends without changing any id.
        while (i < childCount) {
            val childAt = toolbar.getChildAt(i)
            if (childAt !is AppCompatImageButton) {
                i++
            } else {
                childAt.setId(R.id.toolbar_back_button)
                return
            }
        }
    }

    override fun getResources(): Resources {
        // scaleResources runs on every call to getResources; this class stores no scaled result.
        val onePercentageBiggerResources = ButtonStyler.scaleResources(super.getResources(), this)
        return onePercentageBiggerResources
    }

    companion object {
        private const val GSMDuration = -1L
    }
}
