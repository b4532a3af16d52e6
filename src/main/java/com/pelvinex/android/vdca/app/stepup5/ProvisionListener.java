/*
 * Listener for step-up outcomes: a response goes to onCredential and an error goes to onRequest.
 */
package com.pelvinex.android.vdca.app.stepup5;

import com.pelvinex.mobileEnablement.model.ModelMarker;

public interface ProvisionListener extends ModelMarker {
    void onCredential(VCVStepUpResponse vcvStepUpResponse);

    void onRequest(VCVError vcvError);
}
