package com.pelvinex.mobileEnablement.tlcmService.remote.data;

public class TokenMetaData {
    private final String clientWalletAccountId;
    private final String tokenLast4;

    public TokenMetaData(String clientWalletAccountId, String tokenLast4) {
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
