/*
 * Serializable feature record with a code, a description, an active flag and a platform list; only
 * the code and the flag have getters.
 */
package com.pelvinex.android.common.rest.model.addcard;

import java.io.Serializable;
import java.util.List;

public final class CardFeature implements Serializable {
    private String featureCD, featureDescription;
    private Boolean activeIndicator;
    private List<String> digitalPlatforms;


    public String getFeatureCD() {
        return featureCD;
    }


    public Boolean getActiveIndicator() {
        return activeIndicator;
    }
}
