/*
 * Gson type token that keeps ProvisionResponse's full type for JSON parsing.
 */
package com.pelvinex.android.vdca.app.provisioning7

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionResponse

class ProvisionResponseTypeToken : TypeToken<ProvisionResponse>()
