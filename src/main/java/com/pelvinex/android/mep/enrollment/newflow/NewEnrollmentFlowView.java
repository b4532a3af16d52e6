/*
 * Joins the enrollment UI's AppComponent and the card-eligibility FeatureDependencies into one
 * type, which also supplies the feature gateway context.
 */
package com.pelvinex.android.mep.enrollment.newflow;

import com.pelvinex.enrollUi.AppComponent;
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext;
import com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature.FeatureDependencies;

public interface NewEnrollmentFlowView extends AppComponent, FeatureDependencies {

    /**
     * Supplies the context that the enrollment feature is created against.
     */
    FeatureGatewayContext getFeatureGateway();
}
