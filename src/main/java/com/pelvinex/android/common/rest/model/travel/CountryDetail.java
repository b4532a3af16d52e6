/*
 * Holds one country record parsed from JSON, with Gson mapping each field by its SerializedName
 * key. The getters return the parsed fields unchanged, except that getIsoCode falls back to the
 * country code when no ISO code was sent.
 */
package com.pelvinex.android.common.rest.model.travel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CountryDetail {
    @SerializedName(value = "countryName")
    private String countryName;
    @SerializedName(value = "states")
    private List<StateInfo> states;
    @SerializedName(value = "vtnsCountryNumericalCode")
    private String vtnsCountryNumericalCode;
    @SerializedName(value = "countryCode")
    private String countryCode;
    @SerializedName(value = "declineThresholdSupported")
    private boolean declineThresholdSupported;
    @SerializedName(value = "countryNumericalCode")
    private String countryNumericalCode;
    @SerializedName(value = "region")
    private String region;
    @SerializedName(value = "isoCode")
    private String isoCode;

    public String getRegion() {
        return this.region;
    }

    /**
     * Returns isoCode when present, otherwise countryCode; e.g. isoCode null and countryCode "FR"
     * gives "FR", and the result is null only if both are null.
     */
    public String getIsoCode() {
        return this.isoCode != null ? this.isoCode : this.countryCode;
    }

    public String getCountryNumericalCode() {
        return this.countryNumericalCode;
    }

    public String getVtnsCountryNumericalCode() {
        return this.vtnsCountryNumericalCode;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public List<StateInfo> getStates() {
        return this.states;
    }
}
