/*
 * Holds an issuer's application details, features, linked apps, location types, supported locales
 * and country and currency codes in one response object.
 */
package com.pelvinex.android.vdca.app.issuer

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.common.rest.model.applicationlaunch.AppDetailApplication
import com.pelvinex.android.common.rest.model.applicationlaunch.AppFeatureDetails
import com.pelvinex.android.common.rest.model.applicationlaunch.SupportedLocale
import com.pelvinex.android.common.rest.model.applinking.LinkedAppDetail
import com.pelvinex.android.common.rest.model.locator.LocationTypeGroups

/**
 * isSmsfree is mapped to the JSON key smsfree through SerializedName, and every other property
 * uses its own name as the key.
 */
data class IssuerFeaturesResponse(
    val application: AppDetailApplication?,
    val features: List<AppFeatureDetails>?,
    val linkedAppDetails: List<LinkedAppDetail>?,
    val locationTypes: LocationTypeGroups?,
    val issuerBID: Long,
    @SerializedName("smsfree")
    val isSmsfree: Boolean,
    val dpsPrepaidSIMEnabled: Boolean,
    val supportedLocales: List<SupportedLocale>,
    val thirdPartyIdpInd: Boolean,
    val countryCode: String?,
    val currencyCode: String?
)
