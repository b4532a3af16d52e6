/*
 * Holds a birth date as free-form text, with value equality and Java serialization.
 */
package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

import java.io.Serializable

data class BirthDate(
    val birthDate: String
): Serializable
