/*
 * Declares the lifecycle, state-saving, error and result hooks that a feature gateway calls back
 * into a host with.
 */
package com.pelvinex.mobileEnablement.featureGateway

import android.os.Bundle

public interface FeatureGatewayCallbacks {
    public fun onCreate(savedInstanceState: Bundle?)
    public fun onStart()
    public fun onResume()
    public fun onError(error: FeatureEvent)
    public fun onStop()
    public fun onSaveState(outState: Bundle?)
    public fun onRestoreState(restored: Bundle?)
    public fun onResult(result: Bundle?)
}
