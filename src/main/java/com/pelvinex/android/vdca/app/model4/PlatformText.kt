/*
 * Gson reads the text under the JSON key ANDROID into android.
 */
package com.pelvinex.android.vdca.app.model4

import com.google.gson.annotations.SerializedName

class PlatformText(@SerializedName("ANDROID") val android: String? = null)
