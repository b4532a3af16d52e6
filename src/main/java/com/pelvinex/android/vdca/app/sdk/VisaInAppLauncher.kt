/*
 * Exposes a companion start function that passes the context and config unchanged to
 * InAppSession.start.
 */
package com.pelvinex.android.vdca.app.sdk

import android.content.Context
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession

class VisaInAppLauncher {
    companion object {
        fun start(context: Context, config: VisaInAppConfig) {
            InAppSession.start(context, config)
        }
    }
}
