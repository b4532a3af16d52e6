package com.pelvinex.android.vdca.app.stepup3;

import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError2;
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpResult;

public interface StepUpCallback2 {

  void onStepUpError(StepUpError2 error);

  void onStepUpResult(StepUpResult result);
}
