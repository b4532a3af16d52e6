package com.pelvinex.android.network.services.login

import com.pelvinex.android.vdca.app.network.AppConfig
import javax.inject.Inject

/**
 * Open so it can be subclassed. Both dependencies are private, so subclasses cannot use them
 * directly.
 */
open class LoginServiceBase @Inject constructor(
        private val loginApi: ILoginServicesAPI,
        private val appSettings: AppConfig
)
