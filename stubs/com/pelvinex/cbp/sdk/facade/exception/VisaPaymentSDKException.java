// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade.exception;

import com.pelvinex.cbp.sdk.facade.error.CbpError;

public class VisaPaymentSDKException extends RuntimeException
{
    private final CbpError cbpError;

    public VisaPaymentSDKException(CbpError cbpError)
    {
        super(cbpError == null ? null : cbpError.getErrorMessage());
        this.cbpError = cbpError;
    }

    public CbpError getCbpError()
    {
        return cbpError;
    }
}
