package com.pelvinex.android.vdca.vtns.model;

import com.pelvinex.android.common.rest.model.travel.Itinerary;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the representation of a trip search result: the criteria searched on
 * as well as the matching itineraries.
 */
public class SearchResult {

    private TripsStateType criteria;

    private List<Itinerary> itineraries;

    /**
     * @param criteria the criteria the search was made on
     * @param itineraries the list of itineraries that match that search criteria
     */
    public SearchResult(TripsStateType criteria, List<Itinerary> itineraries) {
        this.criteria = criteria;
        this.itineraries = itineraries;
    }

    public SearchResult(TripsStateType criteria) {
        this.criteria = criteria;
        this.itineraries = new ArrayList<>();
    }

    public TripsStateType getCriteria() {
        return criteria;
    }

    public ArrayList<Itinerary> getItineraries() {
        return new ArrayList<>(itineraries);
    }
}
