/*
 * Groups location type details into issuer and non-issuer lists, both starting empty; the getters
 * return the live lists, so callers' edits change this object.
 */
package com.pelvinex.android.common.rest.model.locator;

import java.util.ArrayList;

public class LocationTypeGroups {
    public ArrayList<LocationTypeDetail> getIssuerLocations() {
        return issuerLocations;
    }

    public ArrayList<LocationTypeDetail> getNonIssuerLocations() {
        return nonIssuerLocations;
    }

    private ArrayList<LocationTypeDetail> issuerLocations = new ArrayList<>();
    private ArrayList<LocationTypeDetail> nonIssuerLocations = new ArrayList<>();
}
