package com.pelvinex.android.vdca.app.payment2

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

object SessionHolder {

    lateinit var session: HttpConfiguration
        private set

    lateinit var repository: EnvironmentConfiguration
        private set

    @Synchronized
    fun setup(repository: EnvironmentConfiguration, session: HttpConfiguration) {
        SessionHolder.repository = repository
        SessionHolder.session = session
    }
}
