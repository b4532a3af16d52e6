package com.pelvinex.android.vdca.vtns.model;

/**
 * Whether each required part of a trip (departure date, return date, destinations) has been given.
 */
public enum ValidationEvent {
    DEPARTURE_DATE_SET,
    DEPARTURE_DATE_NOT_SET,
    RETURN_DATE_SET,
    RETURN_DATE_NOT_SET,
    DESTINATION_ITINERARY_SET,
    DESTINATION_ITINERARY_EMPTY
}
