package com.pelvinex.enrollUi

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback2.ResultCallback
import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.transform.TextTransformer
import java.util.Locale
import android.app.Activity

interface AppComponent {
    fun textTransformer(): TextTransformer

    fun locale(): Locale

    fun resultCallback(): ResultCallback

    fun deviceInfo(): DmsDeviceInfo

    fun environmentConfiguration(): EnvironmentConfiguration

    fun alertsAllowed(): Boolean

    fun httpConfiguration(): HttpConfiguration

    fun activity(): Activity

    /** Address of the terms and conditions. */
    fun primaryValue(): String

    /** Address of the privacy policy. */
    fun secondaryValue(): String

    /** Address of the disclosures. */
    fun tertiaryValue(): String
}
