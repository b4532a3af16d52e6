/*
 * Exchanges an authorization code for authenticated user details by reusing the code-based token
 * fetch from OAuthTokenFetcher and exposing it through the SuspendMapper interface.
 */
package com.pelvinex.android.vdca.app.activationimpl

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails
import com.pelvinex.android.vdca.app.account2.OAuthTokenFetcher
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.AccessTokenRequest
import com.pelvinex.android.vdca.app.mapper2.SuspendMapper

internal class AccessTokenCall constructor(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : OAuthTokenFetcher(environmentConfiguration, httpConfiguration), SuspendMapper<AccessTokenRequest, UserAuthenticatedDetails> {


    /**
     * Only the request's xAuthCode is passed on, and the ApiResponse from fetchTokenByCode is
     * returned unchanged, whether it succeeded or failed.
     */
    override suspend fun execute(request: AccessTokenRequest): ApiResponse<UserAuthenticatedDetails> {
        return fetchTokenByCode(request.xAuthCode)
    }
}
