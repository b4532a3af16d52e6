package com.pelvinex.android.vdca.app.address

import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.vdca.app.auth.LoginType
import com.pelvinex.android.vdca.app.device.DeviceInfo
import com.pelvinex.android.vdca.app.session.SessionHelperAccess
import com.pelvinex.android.vdca.app.session.SessionPreferences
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
        val ppi = ProvisioningPaymentInstrument(
            paymentInstrument.getInstrumentId() ?: "",
            paymentInstrument.getCardholderName() ?: "",
            paymentInstrument.getLastFour() ?: "",
            paymentInstrument.getCardProduct().accessibilityName ?: "",
            paymentInstrument.supportsFeature(LaunchFeature.TLCM)
        )
        val builder = PushProvisionConfiguration.Builder(ppi)

        val userData = SessionHelperAccess.getInstance().getUserSession()
        val deviceData = SessionHelperAccess.getInstance().getDeviceSettings()

        builder.userId(userData.getUserId())
        builder.sessionToken(userData.getSessionToken())

        var userEmail = userData.getEmail()
        if (isSyncNow) {
            val isNullOrEmpty = userEmail == null || userEmail.length == 0
            if (!isNullOrEmpty) {
                userEmail = StringUtils.normalize(userEmail)
            }
        }

        val userAddress = MainMenuDataManagerImpl.getUserAddress(
            paymentInstrument, userEmail
        )
        builder.userAddress(userAddress)
        builder.syncNow(isSyncNow)

        val loginType = if (deviceData.isFingerprintEnabled()) {
            LoginType.FINGERPRINT
        } else if (deviceData.isPasswordEnabled()) {
            LoginType.PASSWORD
        } else {
            LoginType.UNDEFINED
        }
        val analyticsConfig = AnalyticsConfig(
            userData.getUserId(),
            deviceData.getAuthMethod().value,
            loginType.value
        )
        builder.analyticsConfig(analyticsConfig)

        builder.environment(SessionPreferences.getEnvironment())
        builder.deviceId(DeviceInfo.getDeviceId())

        return builder.build()
    }
}
