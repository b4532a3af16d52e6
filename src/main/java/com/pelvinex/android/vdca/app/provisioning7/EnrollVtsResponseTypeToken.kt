/*
 * Gives Gson the full generic type of EnrollVtsResponse for parsing decrypted payloads.
 */
package com.pelvinex.android.vdca.app.provisioning7

import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.payinstorerepo.model.EnrollVtsResponse

class EnrollVtsResponseTypeToken : TypeToken<EnrollVtsResponse>()
