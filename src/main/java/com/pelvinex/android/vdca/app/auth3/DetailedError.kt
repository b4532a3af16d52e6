/*
 * Gson-mapped error body; every field is nullable with a null default, so any JSON key that is
 * absent simply stays null.
 */
package com.pelvinex.android.vdca.app.auth3

import com.google.gson.annotations.SerializedName

data class DetailedError(@SerializedName("error") val error: String? = null,
	@SerializedName("reason") val reason: String? = null,
	@SerializedName("error_description") val errorDescription: String? = null,
	@SerializedName("error_details") val errorDetails: List<Map<String, String?>>? = null,
	@SerializedName("data") val data: Data2? = null
	)
