package com.pelvinex.android.vdca.app.feature2

import android.os.Bundle
import com.pelvinex.android.vdca.app.lifecycle.FeatureResult

/**
 * Router interface that handles navigation and arguments parsing
 */
interface Router : FeatureLifeCycleObserver {

    /**
     * Navigates based on the given result; does nothing by default
     */
    override fun navigateTo(result: FeatureResult, bundle: Bundle?) {}

    /**
     * Handles incoming arguments for routing
     */
    override fun handleArguments(bundle: Bundle?)

    /**
     * Saves navigation state
     */
    override fun saveState(bundle: Bundle?)
}
