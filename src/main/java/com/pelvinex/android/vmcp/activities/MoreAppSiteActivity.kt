/*
 * Screen that hosts MoreAppSiteFragment inside the general activity layout and reports itself to
 * tracking as MORE_APPS_SITES. Callers get its launch Intent from createIntent.
 */
package com.pelvinex.android.vmcp.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.quickalerts.MoreAppSiteFragment
import com.pelvinex.app.vbaagent.R

class MoreAppSiteActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, MoreAppSiteActivity::class.java)
        }
    }
    override fun getScreenName(): ScreenName = ScreenName.MORE_APPS_SITES

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general)
        configureToolbarWithBackButton(getString(R.string.ata_other_apps))
        // The fragment goes into R.id.fragment_container, so setContentView must run first to
        // inflate that container.
        loadFragment(MoreAppSiteFragment.create(), true, R.id.fragment_container)
    }
}
