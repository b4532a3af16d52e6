/*
 * Shows the linked apps from the session's launch configuration as a list of tappable rows.
 * onCreateView inflates the binding, and onViewCreated then fills the list container with one
 * inflated row per app. A tap on a row opens that app through openLinkedApp. The binding must be
 * set before populateLinkedApps runs, and the view lifecycle order ensures this.
 */
package com.pelvinex.android.vdca.app.quickalerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.pelvinex.android.common.rest.model.applinking.LinkedAppDetail
import com.pelvinex.android.vdca.app.logging.HyperlinkText
import com.pelvinex.android.vdca.app.session2.AppContainer as SessionManager
import com.pelvinex.android.vmcp.databinding.FragmentMoreAppSiteBinding
import com.pelvinex.android.vmcp.interfaces.LinkedAppListener
import com.pelvinex.app.vbaagent.R
import java.util.ArrayList

class MoreAppSiteFragment : BaseFragment(), LinkedAppListener {
    /**
     * The list is read once, when the fragment is constructed, so the rows reflect the
     * configuration at that time.
     */
    private var linkedApps: ArrayList<LinkedAppDetail> = SessionManager.getInstance().launchConfig.allLinkedApps
    private lateinit var binding: FragmentMoreAppSiteBinding

    companion object {
        @JvmStatic
        fun create() : MoreAppSiteFragment = MoreAppSiteFragment()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_more_app_site, container,
            false
        )
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateLinkedApps()
    }


    private fun populateLinkedApps() {
        // Clearing first keeps rows from doubling when the view is created again for the same
        // fragment instance.
        binding.llOtherIssuerApps.removeAllViews()
        for (linkedApp in linkedApps) {
            binding.llOtherIssuerApps.addView(createAppView(linkedApp))
        }
    }

    private fun createAppView(linkedApp: LinkedAppDetail): View {
        val appBarView = LayoutInflater.from(activity).inflate(R.layout.item_more_app_site, null)
        val appName = appBarView.findViewById<View>(R.id.txt_more_app) as TextView

        appName.text = HyperlinkText.fromHtml(linkedApp.appName)
        // The description joins the displayed name with two string resources, separated by spaces.
        appBarView.contentDescription = appName.text.toString() + " " + getString(R.string.button_nav_link) + " " + getString(R.string.accessibility_more_apps_suffix)
        appBarView.setOnClickListener { this.onAppClicked(linkedApp, it) }
        return appBarView
    }

    private fun onAppClicked(linkedApp: LinkedAppDetail, view: View) {
        // With no attached context, the tap is ignored.
        context?.let { openLinkedApp(it, linkedApp) }
    }
}
