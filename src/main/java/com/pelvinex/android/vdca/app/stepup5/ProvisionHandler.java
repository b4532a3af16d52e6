/*
 * Receives a step-up outcome, either an error or a response, through overloaded dispatch methods.
 */
package com.pelvinex.android.vdca.app.stepup5;

import com.pelvinex.mobileEnablement.model.ModelMarker;

public interface ProvisionHandler extends ModelMarker {
    void dispatch(VCVError vcvError);

    void dispatch(VCVStepUpResponse vcvStepUpResponse);
}
