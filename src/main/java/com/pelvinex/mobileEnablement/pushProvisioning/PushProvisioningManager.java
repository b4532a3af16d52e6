package com.pelvinex.mobileEnablement.pushProvisioning;

import android.content.Context;

/**
 * PushProvisioningManager works as a co-ordinator between your app and Visa Mobile Enablement SDK
 * for push provisioning a card.
 */

public interface
	PushProvisioningManager {

	/**
	 * Re-initializes the internal state of the manager.
	 */
	public void reset();
	
	/**
	 * Starts the process of push provisioning the card.
	 */
	public void start(ProvisionType type);

	/**
	 * Passes the card provisioning request to the manager.
	 */
	public void initialize(Context context, VPCardProvisioningRequest request);

    /**
     * Attaches the supported wallet request to the manager.
     * @param request the supported wallet request
     */
	public void attach(VPSupportedWalletRequest request);

    /**
     * Passes the token status update request to the manager.
     *
     * @param providerRequest the token status update request
     * @param provisionStatusListener listener notified of the provisioning status
     */
    void configure(VPUpdateTokenStatusRequest providerRequest, ProvisioningStatusListener provisionStatusListener);

	/**
	 * <p>
	 * Sends the provisioning request for the given token details.
	 * </p>
	 * @param tokenDetailsRequest
	 * 		request object to get card details and walletAccountId
	 * @param callback callback to notify when a response is ready
	 */
	public void requestProvisioning(VPTokenDetailsRequest tokenDetailsRequest, ProvisioningCallback callback);

	/**
	 * Checks if the user has any existing tokens that can be re-used.
	 * @param verifyWalletRequest request to verify the existing tokens
	 * @param callback callback to notify when a response is ready
	 */
	public void requestToken(VPVerifyWalletRequest verifyWalletRequest, TokenCallback callback);

}
