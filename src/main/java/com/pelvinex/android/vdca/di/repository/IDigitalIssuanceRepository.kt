/*
 * Declares one repository call that sends a request body with an access token and exposes the
 * resulting WalletCardDetails as LiveData of Resource.
 */
package com.pelvinex.android.vdca.di.repository

import androidx.lifecycle.LiveData
import com.pelvinex.android.vdca.app.wallet3.WalletCardDetails
import com.pelvinex.android.vdca.app.resource.Resource
import okhttp3.RequestBody
import retrofit2.http.Body

interface IDigitalIssuanceRepository {

    fun addDICardForAuthenticatedUser(
        @Body data: RequestBody,
        accessToken: String
    ): LiveData<Resource<WalletCardDetails>>
}
