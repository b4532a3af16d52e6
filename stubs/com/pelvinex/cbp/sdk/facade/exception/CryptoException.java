// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade.exception;

import com.pelvinex.cbp.sdk.facade.error.CbpError;

public class CryptoException extends VisaPaymentSDKException
{
    public CryptoException(CbpError cbpError)
    {
        super(cbpError);
    }
}
