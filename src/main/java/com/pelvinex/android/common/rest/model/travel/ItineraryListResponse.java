/*
 * Gson-bound response model: the JSON array "travelItineraries" fills a list of Itinerary objects
 * that a single getter exposes.
 */
package com.pelvinex.android.common.rest.model.travel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ItineraryListResponse {

    @SerializedName(value = "travelItineraries")
    private List<Itinerary> itineraries;

    public List<Itinerary> getItineraries() {
        return itineraries;
    }

}
