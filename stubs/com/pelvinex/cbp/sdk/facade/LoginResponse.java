// Stand-in for a class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.sdk.facade;

public class LoginResponse
{
}
