/*
 * Adds HceStaticData to the common token fields of PaymentTokenBase.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

public class HceTokenInfo extends PaymentTokenBase {
    private HceStaticData hceData;
}
