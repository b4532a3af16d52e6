/*
 * Captures LocationSearchResult as a Gson type token for the locations response.
 */
package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.common.rest.model.locator.LocationSearchResult

class LocationTypeToken : TypeToken<LocationSearchResult>()
