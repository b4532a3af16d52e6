/*
 * Extends PaymentTokenBase with HceData, security data and two string fields.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class TokenInfo2 extends PaymentTokenBase {
    private HceData hceData;
    private String encTokenInfo;
    private CardSecurityData mst;
    private String appPrgrmID;

}
