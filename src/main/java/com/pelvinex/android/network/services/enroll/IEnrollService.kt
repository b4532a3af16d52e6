/*
 * Declares the enrollment entry point, returning LiveData of the outcome with Unit because the
 * response carries no body.
 */
package com.pelvinex.android.network.services.enroll

import androidx.lifecycle.LiveData
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.encryption.BaseEncDataModel
import retrofit2.http.Body

interface IEnrollService {
    fun enroll(@Body requestData: BaseEncDataModel, dpsToken: String): LiveData<Resource<Unit>>
}
