package com.pelvinex.android.vdca.app.cardactivation

import android.content.Context
import com.pelvinex.android.vdca.app.callback2.Event
import com.pelvinex.android.vdca.app.decode2.RequiredRule
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.feature2.RouteRegistry
import com.pelvinex.android.vdca.app.lifecycle.FeatureResult
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mepfeatureuibase.createLocalizedContext
import com.pelvinex.mobileEnablement.cardactivationfeature.CardActivationFeature
import com.pelvinex.mobileEnablement.cardactivationfeature.CardDataService

object CardActivationHelper {

    @JvmStatic
    var isRepositoryFlag: Boolean = false

    private var pinExistOnCard: Boolean = false

    private val feature: CardActivationFeature?
        get() = RouteRegistry.getFeature(CardActivationFeature.FEATURE_NAME)

    @JvmStatic
    val resource: CardDataService?
        get() = feature?.resource

    val isPreLoginEnabled: Boolean
        get() = feature?.isPreLogin ?: false

    @JvmStatic
    fun localizedContext(context: Context): Context = createLocalizedContext(context)

    @JvmStatic
    fun notifyFeatureResult(result: FeatureResult) {
        feature?.makeAndNotifyFeatureComplete(result)
    }

    @JvmStatic
    fun completeFeature(result: FeatureResult) {
        notifyFeatureResult(result)
    }

    @JvmStatic
    fun updateRepositoryFlag(value: Boolean) {
        isRepositoryFlag = value
    }

    @JvmStatic
    @JvmName("assignRepositoryFlag")
    fun setRepositoryFlag(value: Boolean) {
        isRepositoryFlag = value
    }

    @JvmStatic
    fun setPinExistOnCard(value: Boolean) {
        pinExistOnCard = value
    }

    @JvmStatic
    fun getCountryCode(): String = feature?.driverLicenseCountryCode ?: ""

    @JvmStatic
    fun getGenericErrorMessage(): String = feature?.let {
        localizedContext(it.applicationContext).getString(R.string.mep_card_activation_technical_error_message)
    } ?: ""

    @JvmStatic
    fun getNetworkErrorMessage(): String = feature?.let {
        localizedContext(it.applicationContext).getString(R.string.mep_card_activation_network_unavailable_try_again)
    } ?: ""

    /**
     * Validation rules for the card activation field named [key]: a required rule with the field's first error
     * message when the field is required, none when the feature or the field is unknown.
     */
    @JvmStatic
    fun getResourcesByKey(key: String): MutableList<StringConverter> {
        val prompt = resource?.fetchCardDetails(key) ?: return mutableListOf()
        val rules = mutableListOf<StringConverter>()
        if (prompt.isRequired) {
            prompt.errorMessages.firstOrNull()?.let { rules.add(RequiredRule(it.message)) }
        }
        return rules
    }

    @JvmStatic
    fun getConverters(key: String): List<StringConverter> = getResourcesByKey(key)

    /**
     * Message to show for a failed service call: the network message when the call never got an answer, the
     * service's own message (through the feature's error elaborator) when it sent one, else the generic message.
     */
    @JvmStatic
    fun getResourcesByKey(failure: Any?): String = when (failure) {
        is CallResult.Idle -> getNetworkErrorMessage()
        is CallResult.Error -> failure.message?.takeIf { it.isNotBlank() }
            ?.let { feature?.errorElaborator?.transform(it) ?: it }
            ?: getGenericErrorMessage()
        else -> getGenericErrorMessage()
    }

    @JvmStatic
    fun trackEvent(category: String, action: String, label: String) {
        feature?.analyticsProvider?.accept(Event(action, null, category, label))
    }

    /** Tracks an error shown to the user: the event of [trackEvent], carrying the message shown. */
    @JvmStatic
    fun trackErrorEvent(category: String, errorMessage: String?, action: String, label: String) {
        feature?.analyticsProvider?.accept(
            Event(action, errorMessage?.let { mapOf("errorMessage" to it) }, category, label))
    }
}
