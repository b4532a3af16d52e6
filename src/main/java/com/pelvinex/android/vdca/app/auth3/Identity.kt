/*
 * Serializable identity, defaulting to USERNAME type and non-primary.
 */
package com.pelvinex.android.vdca.app.auth3

import java.io.Serializable

data class Identity(
	val identityValue: String,
	val identityType: IdentityType = IdentityType.USERNAME,
	val primaryInd: Boolean = false
	) : Serializable
