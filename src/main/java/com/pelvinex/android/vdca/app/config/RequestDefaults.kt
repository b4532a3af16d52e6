package com.pelvinex.android.vdca.app.config

import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory

/** Values the requests fall back on when the caller gives none. */
object RequestDefaults {
    /** The default base path of the app's API calls: the product path and the app id of the current environment. */
    val DEFAULT_VALUE: String
        get() {
            val environment = AppInfoFactory.createAppInfo()
            return "/${environment.apiProductPath}/apps/${environment.externalAppId}"
        }
}
