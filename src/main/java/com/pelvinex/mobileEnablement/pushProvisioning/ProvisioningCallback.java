package com.pelvinex.mobileEnablement.pushProvisioning;

/**
 * To receive the results of the Request-Provisioning operation
 *
 */
public interface ProvisioningCallback {

	/**
	 * <p>
	 * Called when a result is ready for the provisioning request.
	 * </p>
	 * @param manager
	 * 		the associated push provisioning manager
	 * @param response
	 * 		the result of the provisioning request
	 */
	void onResult(PushProvisioningManager manager, VPCardProvisioningResponse response);

	/**
	 * <p>
	 * Called when an error is encountered while processing the provisioning request.
	 * </p>
	 * @param manager
	 * 		the associated push provisioning manager
	 * @param error
	 * 		the error encountered.
	 */
	void onError(PushProvisioningManager manager, VPError error);
}
