package com.pelvinex.android.vdca.app.feature2

import android.os.Bundle
import com.pelvinex.android.vdca.app.lifecycle.FeatureResult

/**
 * Observer of a [Feature]: told when it initialised, failed to initialise or completed.
 */
interface FeatureLifeCycleObserver {

    fun saveState(bundle: Bundle?) {}

    fun handleArguments(bundle: Bundle?) {}

    fun handleExtras(bundle: Bundle?) {}

    fun navigateTo(result: FeatureResult, bundle: Bundle?) {}
}
