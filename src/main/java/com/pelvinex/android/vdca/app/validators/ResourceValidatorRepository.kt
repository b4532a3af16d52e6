/*
 * Fetches the app's resource validators over HTTP. The public suspend function delegates to a
 * private one, which builds the endpoint URL from environment settings. It passes that URL, the
 * default headers and a Gson type token to the inherited data provider.
 */
package com.pelvinex.android.vdca.app.validators

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.mv.ResourceValidatorsResponse

/** This class handles service call to get resource validators. */

class ResourceValidatorRepository(
  environmentConfiguration: EnvironmentConfiguration,
  httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

  suspend fun fetchResourceValidators(): ApiResponse<ResourceValidatorsResponse> =
    requestResourceValidators()

  private suspend fun requestResourceValidators(): ApiResponse<ResourceValidatorsResponse> {
    val endpoint: Endpoint = Endpoint(
      url = "${environmentConfig.baseUrl}/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/resourceValidators"
    )
    // The token's type tells the data provider what to parse the response body into.
    return dataProvider.execute(endpoint, defaultHeaders, ResourceValidatorType().type)
  }

  /**
   * Subclassing TypeToken keeps the ResourceValidatorsResponse type at runtime, so Gson can use it
   * for parsing.
   */
  internal class ResourceValidatorType : TypeToken<ResourceValidatorsResponse>()
}
