/*
 * Contract for building an enrollment FeatureLauncher from a gateway context, a
 * FeatureGatewayCallbacks instance and the device's DmsDeviceInfo.
 */
package com.pelvinex.android.mep.enrollment;

import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo;
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayCallbacks;
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext;
import com.pelvinex.mobileEnablement.featureGateway.FeatureLauncher;

public interface EnrollmentFeatureFactory {

    /**
     * Each call is given all three inputs together, so the caller must gather the callbacks and
     * device info before launching.
     */
    FeatureLauncher createFeature(FeatureGatewayContext featureGatewayContext,
            FeatureGatewayCallbacks enrollUiManager, DmsDeviceInfo dmsDeviceInfo);
}
