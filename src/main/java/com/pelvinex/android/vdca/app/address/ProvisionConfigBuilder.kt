/*
 * Turns a payment instrument and the current session into a push provisioning configuration.
 * buildConfiguration packs the instrument's id, last four digits, card art URL, product
 * accessibility name and TLCM support into a provisioning instrument. It then fills a builder with
 * the session's user GUID, an email value, an optional address, analytics data, default card art
 * and locale before building it. The session comes from the shared AppContainer instance, so that
 * session must exist before this is called.
 */
package com.pelvinex.android.vdca.app.address

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.app.auth.LoginType
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.util.StringUtils
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManagerImpl
import com.pelvinex.pushprovisioning.ProvisioningPaymentInstrument
import com.pelvinex.pushprovisioning.model.AnalyticsConfig
import com.pelvinex.pushprovisioning.model.PushProvisionConfiguration

/**
 * Builds push provisioning configurations from payment instrument data.
 */
object ProvisionConfigBuilder {

    /**
     * Builds a push provisioning configuration for the given payment instrument.
     *
     * @param paymentInstrument The payment instrument to provision.
     * @param isSyncNow Whether this is a sync-now request.
     * @return Configured PushProvisionConfiguration.
     */
    @JvmStatic
    fun buildConfiguration(paymentInstrument: PaymentInstrument, isSyncNow: Boolean):
            PushProvisionConfiguration {
        // Missing instrument fields become empty strings, so none of the first four constructor
        // arguments is null.
        val ppi = ProvisioningPaymentInstrument(
            paymentInstrument.getInstrumentId() ?: "",
            paymentInstrument.getLastFour() ?: "",
            paymentInstrument.getCardArtUrl() ?: "",
            paymentInstrument.getCardProduct()?.accessibilityName ?: "",
            paymentInstrument.supportsFeature(LaunchFeature.TLCM)
        )
        val builder = PushProvisionConfiguration.Builder(ppi)

        val userData = AppContainer.getInstance().getSession()
        val userGuid = userData.getUserGuid() ?: ""

        builder.withUserGuid(userGuid)

        // The email value is taken from the session's access token, and it is normalized only for
        // a sync-now request with a non-empty value.
        var userEmail: String? = userData.getAccessToken()
        if (isSyncNow) {
            val isNullOrEmpty = userEmail == null || userEmail.length == 0
            if (!isNullOrEmpty) {
                userEmail = StringUtils.normalize(userEmail)
            }
        }

        val userAddress = MainMenuDataManagerImpl.getUserAddress(
            paymentInstrument, userEmail
        )
        // A null address leaves the builder's address unset, but the email is passed on even when
        // it is null.
        userAddress?.let { builder.withUserAddress(it) }
        builder.withEmail(userEmail)

        // Biometrics come first, so a session with biometrics enabled reports FINGERPRINT even
        // without a GUID. Otherwise, a present GUID gives PASSWORD and a missing one gives
        // UNDEFINED.
        val loginType = if (userData.isBiometricsEnabled()) {
            LoginType.FINGERPRINT
        } else if (userData.getUserGuid() != null) {
            LoginType.PASSWORD
        } else {
            LoginType.UNDEFINED
        }
        val analyticsConfig = AnalyticsConfig(
            userGuid,
            userData.getAppConfig()?.value ?: "",
            loginType.value
        )
        builder.withAnalyticsConfig(analyticsConfig)
        builder.withDefaultCardArtPath(paymentInstrument.getCardArtUrl())
        builder.withLocale(userData.getLocale())

        return builder.build()
    }
}
