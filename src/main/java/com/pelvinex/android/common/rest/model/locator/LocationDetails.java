/*
 * Holds one location's name fields, seven opening-hours strings and a phone number, and inherits
 * getAddress from LocationMatch. getHours packs hours1 to hours7 into a seven-entry list, and
 * getWorkingHours passes that list on unchanged. isHoursEmpty, and isWorkingHoursHidden through
 * it, report true only when all seven hours strings are null or empty. getDetails builds the
 * map-marker summary from whichever name is present and the street of the inherited address.
 */
package com.pelvinex.android.common.rest.model.locator;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model class for Location Details
 */

public class LocationDetails extends LocationMatch implements Serializable {

    private String isMappable;
    private String locationName;
    private String merchantName;
    private String placeName;
    private String locationID;

    private String hours1;

    public String getHours1() {
        return hours1;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getMerchantName() {
        return merchantName;
    }


    private String hours2;

    private String hours3;

    private String hours4;

    private String hours5;

    private String hours6;

    private String hours7;


    private String phone;


    /**
     * Builds a new list on every call, with index 0 holding hours1 and index 6 holding hours7.
     * Null entries are kept in place, so the list always has seven elements and callers must check
     * each entry rather than the size.
     */
    public List<String> getHours() {
        List<String> hours = new ArrayList<String>();
        hours.add(0, hours1);
        hours.add(1, hours2);
        hours.add(2, hours3);
        hours.add(3, hours4);
        hours.add(4, hours5);
        hours.add(5, hours6);
        hours.add(6, hours7);
        return hours;
    }

    /** What a map marker shows for the location: its name and street. */
    public static final class Details implements Serializable {
        private final String alias;
        private final String streetAddress;

        Details(String alias, String streetAddress) {
            this.alias = alias;
            this.streetAddress = streetAddress;
        }

        public String getAlias() {
            return alias;
        }

        public String getStreetAddress() {
            return streetAddress;
        }
    }

    public Details getDetails() {
        // TextUtils.isEmpty treats both null and "" as empty, so a blank locationName falls back
        // to placeName even when placeName is itself null.
        String name = TextUtils.isEmpty(locationName) ? placeName : locationName;
        PostalAddress address = getAddress();
        // A missing address yields a null street instead of a NullPointerException, so the Details
        // object can carry a name with no street.
        return new Details(name, address == null ? null : address.getStreet());
    }

    /** The first line of the opening hours, shown when no per-day hours apply. */
    public String getDefaultWorkingHours() {
        return hours1;
    }

    public List<String> getWorkingHours() {
        return getHours();
    }

    public boolean isWorkingHoursHidden() {
        return isHoursEmpty();
    }

    /**
     * Returns true only when every one of the seven days is null or ""; a single non-empty day
     * makes the hours visible.
     */
    public boolean isHoursEmpty() {
        return TextUtils.isEmpty(hours1) && TextUtils.isEmpty(hours2) && TextUtils.isEmpty(hours3) &&
                TextUtils.isEmpty(hours4) && TextUtils.isEmpty(hours5) && TextUtils.isEmpty(hours6) &&
                TextUtils.isEmpty(hours7);
    }
}
