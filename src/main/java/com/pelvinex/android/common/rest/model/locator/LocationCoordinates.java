/*
 * Read-only latitude and longitude pair stored as doubles and serializable for passing between
 * components; no setters appear here.
 */
package com.pelvinex.android.common.rest.model.locator;

import java.io.Serializable;

public class LocationCoordinates implements Serializable {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
