package com.pelvinex.android.common.rest.model.locator;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

public final class LocationSearchResult {
    private List<ArrayMap<String, LocationDetails>> location;
    private List<MatchedLocation> matchedLocations;

    private String distanceUnit;

    /**
     * Creates an empty list if {@link LocationSearchResult#location} was not set,
     * so callers never receive {@code null}.
     */
    public List<ArrayMap<String, LocationDetails>> getLocation() {
        if (location == null)
            location = new ArrayList<>();
        return location;
    }

    public List<MatchedLocation> getMatchedLocations() {
        if (matchedLocations == null)
            matchedLocations = new ArrayList<>();

        return matchedLocations;
    }
}
