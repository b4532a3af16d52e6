/*
 * Month and year are kept as strings, so no numeric range is checked.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class ExpiryDate {
    private String month;
    private String year;
}
