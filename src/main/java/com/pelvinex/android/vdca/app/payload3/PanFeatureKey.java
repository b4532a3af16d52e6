/*
 * Pairs a PAN GUID with a feature GUID; both are set only by the constructor and read through
 * getters, with no setters.
 */
package com.pelvinex.android.vdca.app.payload3;

/**
 * Key for PAN and feature
 */
public final class PanFeatureKey {
    private String featureGUID;
    private String panGUID;

    /**
     * Argument order is PAN first, then feature, the reverse of the field order.
     */
    public PanFeatureKey(final String panGUID, final String featureGUID) {
        this.panGUID = panGUID;
        this.featureGUID = featureGUID;
    }

    public String getPanGUID() {
        return panGUID;
    }

    public String getFeatureGUID() {
        return featureGUID;
    }
}
