package com.pelvinex.mobileEnablement.visaInAppStepUp;

/**
 *<b>StepUpCallback2</b> methods will be called to notify the results
 *of the step up operation.
 */

public interface 
	StepUpCallback2 {

	/**
	 * This is called when the request has been completed.
     * @param handler - the handler associated with the invoked step up operation.
     * @param stepUpError - the error details of the operation.
	 */
	public void onResponse(StepUpRequestHandler handler, StepUpError stepUpError);
	
	/**
	 * Notifies the current status of a step up request.
     * @param handler - the handler associated with the invoked step up operation.
     * @param status - the current status of the request.
	 */
	public void onStatus(StepUpRequestHandler handler, StepUpResult status);
	
}
