/*
 * Wraps a LocationDetails with its marker image URL, type description and distance, and gives
 * markers a natural order by distance so that a list of them can be sorted. compareTo casts its
 * argument to LocationMarker and hands off to compareDistance, so comparing a marker with any
 * other type throws ClassCastException.
 */
package com.pelvinex.android.common.rest.model.locator;

import java.io.Serializable;

/**
 *  A location with its marker, details and distance; ordered by distance.
 *
 */
public class LocationMarker implements Serializable, Comparable {

    private String markerUrl;
    private String locationTypeDesc;
    private LocationDetails locationMetaData;
    private Double distance;

    public String getMarkerUrl() {
        return markerUrl;
    }

    public void setMarkerUrl(String markerUrl) {
        this.markerUrl = markerUrl;
    }

    public String getLocationTypeDesc() {
        return locationTypeDesc;
    }

    public void setLocationTypeDesc(String locationTypeDesc) {
        this.locationTypeDesc = locationTypeDesc;
    }

    public LocationDetails getLocationMetaData() {
        return locationMetaData;
    }

    public void setLocationMetaData(LocationDetails locationMetaData) {
        this.locationMetaData = locationMetaData;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    @Override
    public int compareTo(Object another) {
        return compareDistance((LocationMarker) another);
    }

    /**
     * Returns 0, ranking the two as equal, when this distance is null, the other marker is null or
     * its distance is null. Otherwise Double.compare decides: 1.5 against 2.0 gives a negative
     * result, so the nearer marker sorts first.
     */
    public int compareDistance(LocationMarker locationMarker) {
        if (distance == null || locationMarker == null || locationMarker.getDistance() == null) {
            return 0;
        } else {
            return Double.compare(distance, locationMarker.getDistance());
        }
    }
}
