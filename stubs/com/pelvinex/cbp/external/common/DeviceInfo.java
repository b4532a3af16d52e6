// Stand-in for a model class of the outside tap-to-pay (VTS) payment SDK, which no registry serves.
package com.pelvinex.cbp.external.common;

public class DeviceInfo
{
}
