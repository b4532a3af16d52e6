/*
 * Holds a birth date as a raw string and prints itself as JSON.
 */
package com.pelvinex.android.vdca.app.personalinfo

import com.pelvinex.android.vdca.app.network2.GsonUtils

class BirthDate2(val birthDate: String) {
    override fun toString(): String {
        return GsonUtils.toJson(this)
    }
}
