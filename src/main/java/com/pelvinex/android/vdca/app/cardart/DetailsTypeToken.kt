/*
 * Captures the IssuerFeaturesResponse type so Gson can deserialize the details response.
 */
package com.pelvinex.android.vdca.app.cardart

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.issuer.IssuerFeaturesResponse

class DetailsTypeToken : TypeToken<IssuerFeaturesResponse>()
