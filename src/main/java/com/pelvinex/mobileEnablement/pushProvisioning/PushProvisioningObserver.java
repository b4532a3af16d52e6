package com.pelvinex.mobileEnablement.pushProvisioning;

/**
 *<b>PushProvisioningObserver</b> must be implemented in the calling app to get the responses
 *<p>and various events related to push provisioning feature of Visa Mobile Enablement SDK.
 */

public interface 
	PushProvisioningObserver {
	
	/**
	 * Notifies start of push provisioning operation.
	 * @param manager The PushProvisioningManager which triggered this event.
	 * @param error The error object which holds an error code for processing.
	 */
	public void onStarted(PushProvisioningManager manager, VPError error);
	
	/**
	 * Notifies that the data has been accepted by the SDK for packaging in the request.
	 * @param manager	The PushProvisioningManager which triggered this event.
     * @param response The VPCardProvisioningResponse object which holds the error details if any.
	 */
	public void onDataReady(PushProvisioningManager manager, VPCardProvisioningResponse response);
	
	/**
	 * Notifies receiving the result from the Visa Mobile Enablement SDK.
	 * @param manager	The PushProvisioningManager which triggered this event.
	 * @param response The operation result details are contained in this object.
	 */
	public void onResultReady(PushProvisioningManager manager, VPInitResponse response);
	
	/**
	 * Notifies receiving the result of the supported wallet operation.
	 * @param manager	The PushProvisioningManager which triggered this event.
	 * @param response The VPSupportedWalletResponse containing the result of supported wallet operation.
	 */
	public void onResultReady(PushProvisioningManager manager, VPSupportedWalletResponse response);
	
	/**
	 * Notifies failure during overall operation or the cancellation of the operation by app
	 * @param manager	The PushProvisioningManager which triggered this event.
	 * @param error	The VPError object describing the failure.
	 */
	public void onCancelled(PushProvisioningManager manager, VPError error);

	/**
	 * Notifies finishing on overall operation
	 * @param manager	The PushProvisioningManager which triggered this event.
	 * @param error	The VPError object describing an error, if one occurred.
	 */
	public void onFinished(PushProvisioningManager manager, VPError error);
}
