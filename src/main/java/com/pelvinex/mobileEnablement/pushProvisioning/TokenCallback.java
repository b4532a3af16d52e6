package com.pelvinex.mobileEnablement.pushProvisioning;

/**
 * Listener used to receive the results of Request token operation
 *
 */
public interface TokenCallback {
	
	/**
	 * <p>
     * Called when a result is ready for the token request.
     * </p>
	 * @param manager
	 * 		the associated Push Provisioning Manager
	 * @param response
	 * 		the result of the token request
	 */
	void onTokenResult(PushProvisioningManager manager, VPVerifyWalletResponse response);

	/**
	 * <p>
	 * Called when an error is encountered while processing the token request.
	 * </p>
	 * @param manager
	 * 		the associated push provisioning manager
	 * @param error
	 * 		the error encountered.
	 */
	void onError(PushProvisioningManager manager, VPError error);

}
