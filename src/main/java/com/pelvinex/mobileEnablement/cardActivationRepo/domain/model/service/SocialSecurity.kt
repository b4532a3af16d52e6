/*
 * Serializable SSN paired with a String flag marking last-four-only input.
 */
package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

import java.io.Serializable

data class SocialSecurity(
	val ssn: String,
	val isLastFourOnly: String
) : Serializable
