/*
 * Pairs a title string with a list of item strings behind a static factory. Both fields are final,
 * but getItems returns the stored list itself, so a change made through any reference is seen by
 * all.
 */
package com.pelvinex.android.vdca.vtns.tripdetails;

import java.util.ArrayList;

public final class TripDestination {
    private final String mPKey;
    private final ArrayList<String> mSKeys;

    private TripDestination(String country, ArrayList<String> states) {
        this.mPKey = country;
        this.mSKeys = states;
    }

    public String getTitle() {
        return this.mPKey;
    }

    public ArrayList<String> getItems() {
        return this.mSKeys;
    }

    public static TripDestination create(String country, ArrayList<String> states) {
        return new TripDestination(country, states);
    }
}
