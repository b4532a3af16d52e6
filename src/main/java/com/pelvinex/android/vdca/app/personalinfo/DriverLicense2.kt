/*
 * Holds a license number and state code with an optional country code, and toString yields JSON.
 */
package com.pelvinex.android.vdca.app.personalinfo

import com.pelvinex.android.vdca.app.network2.GsonUtils

class DriverLicense2(val driverLicenseNumber: String, val stateCode: String, val countryCode: String?) {
    override fun toString(): String {
        return GsonUtils.toJson(this)
    }
}
