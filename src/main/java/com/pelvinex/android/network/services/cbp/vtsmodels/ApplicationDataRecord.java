package com.pelvinex.android.network.services.cbp.vtsmodels;

public class ApplicationDataRecord {
    // Application File Locator
    private String afl;
    // Application Interchange Profile
    private String aip;
}
