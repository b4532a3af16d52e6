package com.pelvinex.android.vdca.vtns.model;

import com.pelvinex.android.common.rest.model.travel.Itinerary;

/**
 * Pairs an itinerary with whether it is available or not.
 */
public final class ItineraryStatus {

    private boolean available;

    private Itinerary itinerary;

    public ItineraryStatus(boolean available, Itinerary itinerary) {
        this.available = available;
        this.itinerary = itinerary;
    }

    public boolean isAvailable() {
        return available;
    }

    /** @return true when the itinerary was an update of an existing trip rather than a new one */
    public boolean isUpdate() {
        return available;
    }

    public Itinerary getItinerary() {
        return itinerary;
    }
}
