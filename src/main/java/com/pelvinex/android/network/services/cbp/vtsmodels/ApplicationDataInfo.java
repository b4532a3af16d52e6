package com.pelvinex.android.network.services.cbp.vtsmodels;

public class ApplicationDataInfo {
    // Application File Locator
    private String afl;
    // Application Interchange Profile
    private String aip;
}
