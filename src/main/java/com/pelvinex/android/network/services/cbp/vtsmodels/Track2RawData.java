/*
 * Undecoded track 2 counterpart of Track2Data, with two more string fields.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class Track2RawData {
    private String svcCode;
    private String pinVerField;
    private String track2DiscData;
}
