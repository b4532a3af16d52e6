package com.pelvinex.mobileEnablement.pushProvisioning;

/**
 * Interface to get notified of the status of provisioning operation
 *
 */
public interface ProvisioningStatusListener {

    /**
     * Method called to notify when the provisioning has been completed successfully
     * @param manager
     *              Instance of the manager
     */
    public void onSuccess(PushProvisioningManager manager);

    /**
     * Method called to notify when the provisioning has failed
     * @param manager
     *              Instance of the manager
     * @param error
     *              VPError object which contains failure details
     */
    public void onFailure(PushProvisioningManager manager, VPError error);

}
