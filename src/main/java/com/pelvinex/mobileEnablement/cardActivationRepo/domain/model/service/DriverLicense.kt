/*
 * Carries a driver license number with its state and country codes, all Java-serializable strings.
 */
package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

import java.io.Serializable

data class DriverLicense(
    val stateCode: String,
    val countryCode: String,
    val driverLicenseNumber: String
): Serializable
