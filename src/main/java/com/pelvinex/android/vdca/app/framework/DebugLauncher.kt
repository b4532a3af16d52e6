package com.pelvinex.android.vdca.app.framework

import android.app.Activity
import android.content.Intent
import com.pelvinex.android.envconfig.EnvironmentChooserActivity

/** Opens the environment chooser that non-production builds start with. */
object DebugLauncher {

    @JvmStatic
    fun launch(activity: Activity) {
        activity.startActivity(Intent(activity, EnvironmentChooserActivity::class.java))
        activity.finish()
    }

    @JvmStatic
    fun switchEnvironment(activity: Activity?) {
        activity?.let { launch(it) }
    }
}
