/*
 * Holds a fixed set of trip search filters: origin and destination country, travel dates, cabin
 * class, traveler type and a result cap. The constructor is private, so instances come only from
 * the two factories. createDefault fixes the cap, while create takes it from the caller.
 */
package com.pelvinex.android.vdca.vtns.search.view;

public final class SearchCriteria {

    // Attributes
    private final String originCountry;
    private  int maxResults;
    private final String destinationCountry;
    private final String departureDate;
    private final String returnDate;
    private final String cabinClass;
    private final String travelerType;

    /**
     * dstCountry is stored as destinationCountry. Every string is stored as given, including null.
     */
    private SearchCriteria(String originCountry, int maxResults, String dstCountry, String departureDate,
                           String returnDate, String cabinClass, String travelerType) {
        super();
        this.originCountry = originCountry;
        this.maxResults = maxResults;
        this.destinationCountry = dstCountry;
        this.departureDate = departureDate;
        this.returnDate = returnDate;
        this.cabinClass = cabinClass;
        this.travelerType = travelerType;
    }

    public static SearchCriteria createDefault(String originCountry, String dstCountry, String departureDate,
                                               String returnDate, String cabinClass, String travelerType) {
        // Integer.MAX_VALUE is the largest int, so any result count fits under this cap.
        return new SearchCriteria(originCountry, Integer.MAX_VALUE, dstCountry, departureDate, returnDate,
                cabinClass, travelerType);
    }

    /**
     * No check is made on maxResults, so zero or a negative value is stored as given.
     */
    public static SearchCriteria create(String originCountry, int maxResults, String dstCountry, String departureDate,
                                        String returnDate, String cabinClass, String travelerType) {
        return new SearchCriteria(originCountry, maxResults, dstCountry, departureDate, returnDate, cabinClass, travelerType);
    }

    public String getOriginCountry() {
        return originCountry;
    }

    public String getDestinationCountry() {
        return destinationCountry;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public String getTravelerType() {
        return travelerType;
    }
}
