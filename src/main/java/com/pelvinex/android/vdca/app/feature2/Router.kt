package com.pelvinex.android.vdca.app.feature2

import android.os.Bundle
import com.pelvinex.android.vdca.app.lifecycle.FeatureResult

/**
 * Router interface that handles navigation and arguments parsing
 */
interface Router {

    /**
     * Navigates based on the given result; does nothing by default
     */
    fun navigateTo(result: FeatureResult, args: Bundle?) {}

    /**
     * Handles incoming arguments for routing
     */
    fun handleArguments(args: Bundle)

    /**
     * Saves navigation state
     */
    fun saveState(outState: Bundle)
}
