// Stand-in for a model class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
// Filled from the app's own models by Gson; the app reads none of its fields.
package com.pelvinex.cbp.external.common;

public class TokenInfo
{
}
