package com.pelvinex.android.vdca.app.request2

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

class TitledRequest(

    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration

) : RequestHeaders(
    environmentConfiguration,
    httpConfiguration
) {

    val title: String = ""

    /** The headers and the service are set up by the constructor; nothing is left to prepare. */
    fun initialize() = Unit

}
