/*
 * Serializable postal address with street lines, city, state, postal code, country and a
 * preformatted string, read through getters only.
 */
package com.pelvinex.android.common.rest.model.locator;

import java.io.Serializable;

public class PostalAddress implements Serializable {
    private String street2;
    private String street;
    private String city;
    private String state;
    private String postalCode;
    private String country;
    private String formattedAddress;

    public String getStreet() {
        return street;
    }

    /**
     * Returns the same street field as getStreet, under an address-line name.
     */
    public String getAddressLine1() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }
}
