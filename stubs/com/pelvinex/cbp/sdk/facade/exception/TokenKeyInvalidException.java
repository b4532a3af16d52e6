// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade.exception;

import com.pelvinex.cbp.sdk.facade.error.CbpError;

public class TokenKeyInvalidException extends VisaPaymentSDKException
{
    public TokenKeyInvalidException(CbpError cbpError)
    {
        super(cbpError);
    }
}
