// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade.error;

public class CbpError
{
    private final int errorCode;
    private final ReasonCode reasonCode;
    private final String errorMessage;

    public CbpError(int errorCode, ReasonCode reasonCode, String errorMessage)
    {
        this.errorCode = errorCode;
        this.reasonCode = reasonCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public ReasonCode getReasonCode()
    {
        return reasonCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
