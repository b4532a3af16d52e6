/*
 * A serializable key and value pair, fixed at construction, with getters only; ContactProfile
 * holds a list of them.
 */
package com.pelvinex.android.vdca.app.card2;

import java.io.Serializable;

public final class OfferingProperty implements Serializable {
    private String key;
    private String value;

    public OfferingProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
