/*
 * Serializable search match holding coordinates, a postal address, a list of name/value properties
 * and a score, with getters for the first three.
 */
package com.pelvinex.android.common.rest.model.locator;

import java.io.Serializable;
import java.util.List;

public class LocationMatch implements Serializable {
    private LocationCoordinates coordinates;
    /**
     * Protected rather than private, so subclasses can fill it; the getter hands back this same
     * list object.
     */
    protected List<LocationProperty> properties;
    private PostalAddress address;
    private Double score;

    public LocationCoordinates getCoordinates() {
        return coordinates;
    }

    public PostalAddress getAddress() {
        return address;
    }

    public List<LocationProperty> getProperties() {
        return properties;
    }
}
