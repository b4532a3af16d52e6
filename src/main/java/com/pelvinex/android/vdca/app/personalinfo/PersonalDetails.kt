/*
 * Groups optional phone, SSN, license, birth date and maiden name objects, and toString emits them
 * nested inside one JSON document.
 */
package com.pelvinex.android.vdca.app.personalinfo

import com.pelvinex.android.vdca.app.network2.GsonUtils

class PersonalDetails(val phoneNumber: PhoneNumber2?, val socialSecurity: SocialSecurityNumber?,
                      val driverLicense: DriverLicense2?, val birthDate: BirthDate2?, val mothersMaidenName: MothersMaidenName2?) {
    override fun toString(): String {
        return GsonUtils.toJson(this)
    }
}
