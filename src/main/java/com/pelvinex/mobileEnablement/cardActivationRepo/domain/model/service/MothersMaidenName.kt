/*
 * Wraps a mother's maiden name in one Java-serializable string field.
 */
package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

import java.io.Serializable

data class MothersMaidenName(
    val mothersMaidenName: String
): Serializable
