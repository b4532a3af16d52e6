// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade.error;

public enum ReasonCode
{
    KEY_AUTHENTICATION_ERROR,
    UNKNOWN
}
