// Stand-in for the token data class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade.data;

public class TokenData
{
    private final TokenKey tokenKey;
    private final String vProvisionedTokenID;
    private final String tokenLast4;
    private final String tokenStatus;
    private final String paymentInstrumentLast4;

    public TokenData(TokenKey tokenKey, String vProvisionedTokenID, String tokenLast4, String tokenStatus,
            String paymentInstrumentLast4)
    {
        this.tokenKey = tokenKey;
        this.vProvisionedTokenID = vProvisionedTokenID;
        this.tokenLast4 = tokenLast4;
        this.tokenStatus = tokenStatus;
        this.paymentInstrumentLast4 = paymentInstrumentLast4;
    }

    public TokenKey getTokenKey()
    {
        return tokenKey;
    }

    public String getVProvisionedTokenID()
    {
        return vProvisionedTokenID;
    }

    public String getTokenLast4()
    {
        return tokenLast4;
    }

    public String getTokenStatus()
    {
        return tokenStatus;
    }

    public String getPaymentInstrumentLast4()
    {
        return paymentInstrumentLast4;
    }
}
