/*
 * Calls the payload validation service and turns its response into an Outcome: a success returns
 * the body, an error becomes an empty outcome, and a failure carries the failure result. When a
 * locale tag is given, a success also writes the locale chosen from the body's supported locales
 * into the shared LocaleDataHolder state, so a load can change global locale data as a side
 * effect.
 */
package com.pelvinex.android.vdca.app.auth5

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadRequest
import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.localeconfig.LocaleDataHolder
import com.pelvinex.android.vdca.app.localization.LocaleUtils
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.outcome.Outcome
import com.pelvinex.android.vdca.app.validation6.PayloadValidator as ValidatePayloadService

internal class PayloadValidator(configuration: EnvironmentConfiguration,
                                httpConfiguration: HttpConfiguration) : AuthLoader {

    /**
     * The service is built once per validator from the constructor's configurations and reused for
     * every load.
     */
    private val service = ValidatePayloadService(configuration, httpConfiguration)

    override suspend fun load(request: ValidatePayloadRequest, localeTag: String?): Outcome<ValidatePayloadResponse> {

        return when (val response = service.validatePayload(request)) {

            is ApiResponse.Success -> {
                HttpLogger.log("VALIDATE PAYLOAD API SUCCESS : " + response.body)
                // Locale data is only updated when the caller supplied a locale
                if (localeTag != null) {
                    // The tag is matched against the locales the server reports as supported, not
                    // against any local list.
                    val locale = LocaleUtils.findLocale(response.body.supportedLocales, localeTag)
                    LocaleDataHolder.getLocaleData().locale = locale
                    // The same locale is set as current, then recorded under the request's SDK
                    // type.
                    LocaleDataHolder.getLocaleData().putLocale(request.sdkType, locale)
                    // The stored entries are replaced with the full supported list from this
                    // response.
                    LocaleDataHolder.getLocaleData().entries = response.body.supportedLocales
                }
                return Outcome.success(response.body)
            }

            is ApiResponse.Error -> Outcome.empty()
            is ApiResponse.Failure -> {
                // A failure is logged before being returned; the error branch is not logged.
                HttpLogger.log("VALIDATE PAYLOAD API FAILURE : " + response.result)
                return Outcome.failure(response.result)
            }
        }
    }
}
