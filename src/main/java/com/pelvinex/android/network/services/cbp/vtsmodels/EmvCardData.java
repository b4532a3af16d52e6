/*
 * Abstract base for card data, extended by ContactlessCardData; it groups both track 2 forms,
 * qVSDCData, msdData, mst and string identifiers, and declares no methods.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public abstract class EmvCardData {
    private Track2Data track2DataDec;
    private Track2RawData track2DataNotDec;

    private QvsdcData qVSDCData;
    private ApplicationDataRecord msdData;
    private CardSecurityData mst;
    private String issuerIdentificationNumber;
    private String pdol;

    private String countrycode5F55;
    private String cardHolderNameVCPCS;
    private String kernelIdentifier;

}
