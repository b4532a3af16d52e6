/*
 * Gson-bound model of one state: its name, code and country code, each read through a getter.
 */
package com.pelvinex.android.common.rest.model.travel;

import com.google.gson.annotations.SerializedName;

public final class StateInfo {

    /**
     * The full state name.
     */
    @SerializedName(value = "stateName")
    private String stateName;

    /**
     * Code associated with the state.
     */
    @SerializedName(value = "stateCode")
    private String stateCode;

    public String getStateName() {
        return stateName;
    }

    public String getStateCode() {
        return stateCode;
    }

    /**
     * Bound from the JSON key "countryCode" and left null by Gson when that key is absent.
     */
    @SerializedName(value = "countryCode")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

}
