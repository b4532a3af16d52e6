/*
 * Receives the outcome of an in-app step-up, as either a StepUpResult or a StepUpError.
 */
package com.pelvinex.android.vdca.app.stepup3;

import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError;
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpResult;

public interface StepUpCallback2 {

  void onStepUpError(StepUpError error);

  void onStepUpResult(StepUpResult result);
}
