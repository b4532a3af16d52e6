/*
 * Tracks which activity is visible and whether the app is in the foreground by counting lifecycle
 * callbacks in one shared companion counter, and reports abandonment and background analytics when
 * the last visible activity stops. Start and resume each add one, while pause and stop each
 * subtract one, so the counter falls to zero only after every started activity has stopped. The
 * stop handler checks for that zero to decide whether the app has just gone to the background.
 */
package com.pelvinex.android.vdca.app.address

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.pelvinex.android.vdca.app.analytics.AnalyticsEvent
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.events.AbandonmentEvent
import com.pelvinex.android.vdca.app.analytics3.ScreenFlow
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.UserSession
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vmcp.activities.BaseActivity
import com.pelvinex.pushprovisioning.PushProvisioningBaseActivity
import java.util.concurrent.atomic.AtomicInteger

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Set on resume and cleared on pause, so it is null whenever no activity is resumed,
         * including the gap between one activity pausing and the next resuming.
         */
        var currentActivity: Activity? = null
            private set
        /**
         * Each started and resumed activity adds two, one from start and one from resume. One
         * visible activity gives 2, then 1 after pause and 0 after stop.
         */
        private val activeCount = AtomicInteger(0)

        val isForeground: Boolean
            get() = activeCount.get() > 0

        fun isAppInForeground(): Boolean = isForeground

        val instance: Companion
            get() = this

        /** The activity in the foreground now, if any. */
        @JvmStatic
        fun getActiveCount(): Activity? = currentActivity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The returned session is discarded; the call only reaches AppContainer's session when an
        // activity is created.
        currentSession()
    }

    override fun onActivityStarted(activity: Activity) {
        activeCount.incrementAndGet()

        if (activity is AnalyticsTracker.ScreenNameProvider) {
            // Each start of an activity that provides a screen name writes that name into the
            // session's preferences property.
            currentSession().preferences = activity.screenName
        }
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        activeCount.incrementAndGet()
    }

    override fun onActivityPaused(activity: Activity) {
        activeCount.decrementAndGet()
        currentActivity = null
    }

    override fun onActivityStopped(activity: Activity) {
        activeCount.decrementAndGet()

        // True only when this stop brought the counter to zero, meaning no started activity
        // remains.
        if (!isForeground) {
            // A BaseActivity reports its own screen and flow, and the return keeps it from also
            // falling into the push-provisioning branch.
            if (activity is BaseActivity && activity.screenName != null) {
                trackAbandonment(activity.screenName, activity.flowName)

                trackScreenBackground(activity.screenName)
                return
            }
            // Push-provisioning activities report under the fixed LINK_CARD screen and flow.
            if (activity is PushProvisioningBaseActivity) {
                trackAbandonment(
                    screenName = ScreenName.LINK_CARD,
                    flowName = FlowName.LINK_CARD
                )

                trackScreenBackground(ScreenName.LINK_CARD)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    private fun trackAbandonment(screenName: ScreenName, flowName: FlowName) {
        val analyticsEvent = AnalyticsEvent.AnalyticsEventBuilder()
            .setScreenName(screenName)
            .setFlowName(flowName)
            .setEventLabel(EventLabel.ABANDONMENT_BACKGROUND)
            .build()

        // The event is labelled ABANDONMENT_BACKGROUND and is sent through SessionManager inside
        // an AbandonmentEvent.
        SessionManager.dispatchEvent(AbandonmentEvent(analyticsEvent))
    }

    private fun trackScreenBackground(screenName: ScreenName) {
        // Records a BACKGROUND flow step keyed by the screen's string value.
        AnalyticsTracker.trackFlowStep(
            screenName.value,
            ScreenFlow.BACKGROUND
        )
    }

    private fun currentSession(): UserSession {
        return AppContainer.getInstance().session
    }
}
