/*
 * Holds the set of help, legal and informational link strings that Gson maps from snake_case JSON
 * keys onto camelCase Kotlin properties.
 */
package com.pelvinex.appConfigService.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a non-null String, and disclosures has no SerializedName, so Gson reads it
 * from the JSON key named exactly disclosures; implementing Serializable lets instances go through
 * Java serialization.
 */
data class AppLinks (
    @SerializedName("help_url")
    val helpUrl: String,
    @SerializedName("software_disclosure")
    val softwareDisclosure: String,
    @SerializedName("learn_more_url")
    val learnMoreUrl: String,
    @SerializedName("terms_conditions")
    val termsConditions: String,
    @SerializedName("privacy_policy")
    val privacyPolicy: String,
    @SerializedName("contact_us_url")
    val contactUsUrl: String,
    @SerializedName("about_us_url")
    val aboutUsUrl: String,
    val disclosures: String,
    @SerializedName("client_consumer_url")
    val clientConsumerUrl: String,
    @SerializedName("software_license")
    val softwareLicense: String
) : Serializable
