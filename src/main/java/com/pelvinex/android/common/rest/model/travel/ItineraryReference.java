/*
 * Gson-bound model that holds only the "itineraryId" string of an itinerary and exposes it through
 * a single getter.
 */
package com.pelvinex.android.common.rest.model.travel;

import com.google.gson.annotations.SerializedName;

public final class ItineraryReference {

    @SerializedName(value = "itineraryId")
    private String itineraryId;

    public String getItineraryId() {
        return itineraryId;
    }

}
