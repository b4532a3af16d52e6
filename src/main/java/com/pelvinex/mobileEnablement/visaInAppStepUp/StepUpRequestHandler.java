package com.pelvinex.mobileEnablement.visaInAppStepUp;

/**
 * Handler passed to {@link StepUpCallback2} methods, used to fulfill a step up request.
 *
 */
public interface StepUpRequestHandler {

    /**
     * Use this method to send the step up request to be handled.
     *
     * @param request the request to complete.
     */
    void handleRequest(VSURequest request);
}
