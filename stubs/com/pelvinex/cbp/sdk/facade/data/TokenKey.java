// Stand-in for the token key class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade.data;

public class TokenKey
{
    private final long tokenId;

    public TokenKey(long tokenId)
    {
        this.tokenId = tokenId;
    }

    public long getTokenId()
    {
        return tokenId;
    }
}
