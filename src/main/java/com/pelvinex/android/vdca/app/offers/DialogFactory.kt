/*
 * Builds an offer repository and hands it out only as a ConfigSource.
 */
package com.pelvinex.android.vdca.app.offers

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/**
 * Terms text and completion callback default to null, so callers may pass just the two
 * configurations.
 */
fun create(
  environmentConfiguration: EnvironmentConfiguration,
  httpConfiguration: HttpConfiguration,
  termsAndConditions: String? = null,
  completeCallback: (() -> Unit)? = null
): ConfigSource =
  OfferRepository(environmentConfiguration, httpConfiguration,
      termsAndConditions, completeCallback)
