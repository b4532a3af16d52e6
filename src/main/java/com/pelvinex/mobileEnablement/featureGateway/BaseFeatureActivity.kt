/*
 * Hands each lifecycle and interaction step of a feature screen to every listener in
 * ListenerRegistry, passing the Activity itself so listeners can tell screens apart. Subclasses
 * get the forwarding by extending this class. Each override calls super before notifying
 * listeners, except onDestroy.
 */
package com.pelvinex.mobileEnablement.featureGateway

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base Activity for the screens of an optional feature. Forwards its lifecycle and
 * user-interaction events to every registered listener.
 */

open class BaseFeatureActivity : AppCompatActivity() {


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        for (l in ListenerRegistry.listeners) {
            l.onActivitySaveState(savedInstanceState, this)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        for (l in ListenerRegistry.listeners) {
            l.onFeatureStart()
        }
    }

    public override fun onResume() {
        super.onResume()
        for (l in ListenerRegistry.listeners) {
            l.onActivityResumed(this)
        }
    }

    public override fun onPause() {
        super.onPause()
        for (l in ListenerRegistry.listeners) {
            l.onActivityCreated(this)
        }
    }

    /**
     * Listeners are notified before super.onDestroy runs, so they see the Activity before its own
     * destroy work starts.
     */
    override fun onDestroy() {
        for (l in ListenerRegistry.listeners) {
            l.onActivityDestroyed(this)
        }
        super.onDestroy()
    }
}
