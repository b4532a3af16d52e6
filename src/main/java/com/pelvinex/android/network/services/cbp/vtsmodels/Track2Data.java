/*
 * Decoded track 2 data, keeping only the svcCode string.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class Track2Data {
    private String svcCode;
}
