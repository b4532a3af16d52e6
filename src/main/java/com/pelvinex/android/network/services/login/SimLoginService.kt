/*
 * Extends LoginServiceBase with an injected ISimLoginServicesAPI, forwarding the login API and
 * settings so refreshToken works unchanged.
 */
package com.pelvinex.android.network.services.login

import com.pelvinex.android.vdca.app.network.AppConfig
import javax.inject.Inject

class SimLoginService @Inject constructor(
        private val simLoginApi: ISimLoginServicesAPI,
        loginApi:ILoginServicesAPI,
        appSettings: AppConfig
):LoginServiceBase(loginApi, appSettings)
