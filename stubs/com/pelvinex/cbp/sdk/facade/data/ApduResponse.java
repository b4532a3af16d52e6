// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade.data;

public class ApduResponse
{
    private final byte[] apduData;

    public ApduResponse(byte[] apduData)
    {
        this.apduData = apduData;
    }

    public byte[] getApduData()
    {
        return apduData;
    }
}
