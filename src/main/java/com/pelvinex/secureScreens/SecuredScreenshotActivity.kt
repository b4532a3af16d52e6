/*
 * Base activity that reports to the registered guard: the pause hook on creation and on pause, and
 * the resume hook on resume. If no guard is registered, nothing is called.
 */
package com.pelvinex.secureScreens

import android.os.Bundle
import com.pelvinex.meplocale.MepLocaleActivity

abstract class SecuredScreenshotActivity : MepLocaleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SecureScreenGuard.GuardRegistry.listener?.onActivityPaused(this)

    }

    override fun onResume() {
        super.onResume()
        SecureScreenGuard.GuardRegistry.listener?.onActivityResumed(this)
    }

    override fun onPause() {
        super.onPause()
        SecureScreenGuard.GuardRegistry.listener?.onActivityPaused(this)
    }
}
