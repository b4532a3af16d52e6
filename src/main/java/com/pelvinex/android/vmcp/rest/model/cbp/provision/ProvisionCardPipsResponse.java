/*
 * Holds a provisioning result for Gson: a ProvisionResponse object under provisionedTokenResponse
 * and an enrollment id string under vPanEnrollmentID, with no accessors.
 */
package com.pelvinex.android.vmcp.rest.model.cbp.provision;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvinex.cbp.external.enp.ProvisionResponse;

public class ProvisionCardPipsResponse {

    @Expose
    @SerializedName("provisionedTokenResponse")
    private ProvisionResponse provisionedTokenResponse;

    @Expose
    @SerializedName("vPanEnrollmentID")
    private String vPanEnrollmentID;

}
