/*
 * Serializable name/value string pair attached to a location match, readable only through getters.
 */
package com.pelvinex.android.common.rest.model.locator;

import java.io.Serializable;

public final class LocationProperty implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
