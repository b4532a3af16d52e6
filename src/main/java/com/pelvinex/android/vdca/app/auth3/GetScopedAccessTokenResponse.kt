/*
 * Gson-mapped token reply; expiresIn is a var, so it can change after parsing.
 */
package com.pelvinex.android.vdca.app.auth3

import com.google.gson.annotations.SerializedName

internal data class GetScopedAccessTokenResponse(
	@SerializedName("access_token") val accessToken: String,
	@SerializedName("expires_in") var expiresIn: Long
)
