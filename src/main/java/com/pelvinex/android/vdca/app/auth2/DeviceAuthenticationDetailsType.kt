/*
 * Supplies a runtime Type for DeviceAuthenticationDetails, which KeyRotator passes to
 * executeDelete.
 */
package com.pelvinex.android.vdca.app.auth2

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.crypto3.DeviceAuthenticationDetails

class DeviceAuthenticationDetailsType : TypeToken<DeviceAuthenticationDetails>()
