/*
 * Orders SearchCriteria ascending by getMaxResults, returning -1, 0 or 1, which fits the
 * Comparator contract for use as a method reference.
 */
package com.pelvinex.android.vdca.app.geo;

import com.pelvinex.android.vdca.vtns.search.view.SearchCriteria;

public final class CountryComparator {
    public static int compareCountries(SearchCriteria country1, SearchCriteria country2) {
        if (country1.getMaxResults() < country2.getMaxResults()) {
            return -1;
        } else if (country1.getMaxResults() == country2.getMaxResults()) {
            return 0;
        }
        return 1;
    }
}
