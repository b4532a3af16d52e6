package com.pelvinex.mobileEnablement.tlcmFeature.model;

public class VTLTokenMetaData {
    private final String clientWalletAccountId;
    private final String tokenLast4;

    public VTLTokenMetaData(String clientWalletAccountId, String tokenLast4) {
        this.clientWalletAccountId = clientWalletAccountId;
        this.tokenLast4 = tokenLast4;
    }

    public String getClientWalletAccountId() {
        return clientWalletAccountId;
    }

    public String getTokenLast4() {
        return tokenLast4;
    }
}
