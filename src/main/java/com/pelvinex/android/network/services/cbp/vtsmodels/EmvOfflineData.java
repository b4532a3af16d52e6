/*
 * Groups an IccKeyData object and nine string fields describing card key and application data; it
 * declares no constructors or accessors.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class EmvOfflineData {

    private IccKeyData icc;

    private String cardAuthData;

    private String capki;

    private String iPubkCert;

    private String iPubkExpo;

    private String iPubkRem;

    private String sdad;

    private String afl;

    private String aip;

    private String appExpDate;
}
