package com.pelvinex.android.vdca.app.logging3;

/**
 * Event notification of a card provisioning operation
 */
public interface ProvisionListener {
    void onProvisionResult(String status, boolean verified, int addressId, String addressLine1, ApiRequest apiRequest);
}
