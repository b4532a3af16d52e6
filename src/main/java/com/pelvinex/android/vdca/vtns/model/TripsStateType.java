package com.pelvinex.android.vdca.vtns.model;

/**
 * What a trip list search found: no trips, trips, or an updated list of trips.
 */
public enum TripsStateType {
    NO_TRIPS,
    WITH_TRIPS,
    UPDATE_TRIPS
}
