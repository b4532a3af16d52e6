/*
 * Serializable wrapper exposing one LocationStrings value, listed by LocationSearchResult as a
 * matched location.
 */
package com.pelvinex.android.common.rest.model.locator;

import java.io.Serializable;

public final class MatchedLocation implements Serializable {
    private LocationStrings location;

    public LocationStrings getLocation() {
        return location;
    }
}
