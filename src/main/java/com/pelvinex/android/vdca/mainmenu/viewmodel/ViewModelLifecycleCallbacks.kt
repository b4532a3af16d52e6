/*
 * Ties activity lifecycle events to the view model's weak activity reference and refreshes the
 * shared local store when the feature starts.
 */
package com.pelvinex.android.vdca.mainmenu.viewmodel

import android.app.Activity
import android.os.Bundle
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.mobileEnablement.featureGateway.FeatureLifecycle
import java.lang.ref.WeakReference

class ViewModelLifecycleCallbacks internal constructor(private val mViewModel: CardEnrollmentViewModel) : FeatureLifecycle {
    override fun onActivityCreated(activity: Activity) {
        // Clears the reference the view model already holds; onActivityResumed later stores the
        // new one.
        mViewModel.getActivityRef()?.clear()
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveState(bundle: Bundle, activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        mViewModel.setActivityRef(WeakReference(activity))
    }

    override fun onFeatureStart() {
        AppContainer.getInstance().localStore.refresh()
    }
}
