/*
 * Holds a token provisioning response: payment instrument, token info, key data, encryption
 * metadata, a provisioned token ID and step-up requests. Only the ID, the token info and the
 * step-up list have getters, and the step-up list is created empty rather than null.
 */
package com.pelvinex.android.network.services.cbp.vtsmodels;

import java.util.ArrayList;

public class TokenProvisionResponse {

    private PaymentInstrument2 paymentInstrument;

    private TokenInfo2 tokenInfo;

    private EmvKeyData ODAData;

    private String encryptionMetaData;

    private String vProvisionedTokenID;

    private ArrayList<StepUpRequest> stepUpRequest = new ArrayList<>();


    public String getVProvisionedTokenID() {
        return vProvisionedTokenID;
    }

    public TokenInfo2 getTokenInfo() {
        return tokenInfo;
    }

    /**
     * Returns the field itself, so callers share and can modify the stored list.
     */
    public ArrayList<StepUpRequest> getStepUpRequest() {
        return stepUpRequest;
    }
}
