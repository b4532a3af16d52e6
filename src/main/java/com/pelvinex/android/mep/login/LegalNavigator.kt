/*
 * Opens the legal screen from both lifecycle callbacks, passing the environment's base URL, API
 * key and token URL; start passes request code 1 and stop passes 0.
 */
package com.pelvinex.android.mep.login

import com.pelvinex.android.vdca.app.auth.Lifecycle2
import com.pelvinex.android.vdca.app.logging.EnvUrls
import com.pelvinex.android.vmcp.activities.LegalActivity

class LegalNavigator(private val activity: NewLoginActivity) : Lifecycle2 {

    override fun stop() {
        launchLegal(0)
    }

    override fun start() {
        launchLegal(1)
    }

    private fun launchLegal(requestCode: Int) {
        activity.startActivity(
            LegalActivity.createIntent(
                activity, EnvUrls.getBaseUrl(),
                EnvUrls.getApiKey(), EnvUrls.getTokenUrl(), requestCode
            )
        )
    }

}
