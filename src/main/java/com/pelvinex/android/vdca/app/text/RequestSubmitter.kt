/*
 * Contract for submitting the five enrollment fields and getting back an EnrollResult.
 */
package com.pelvinex.android.vdca.app.text

import com.pelvinex.android.vdca.app.enroll3.EnrollResult

interface RequestSubmitter {

    suspend fun submit(
        username: String, password: String,
        lastName: String, email: String,
        firstName: String
    ): EnrollResult

}
