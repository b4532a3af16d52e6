/*
 * Wraps one mutable user value, and data-class equality and hashing compare that value.
 */
package com.pelvinex.android.vdca.app.contact2

data class VuserInfo(var vuser: VisaUser)
