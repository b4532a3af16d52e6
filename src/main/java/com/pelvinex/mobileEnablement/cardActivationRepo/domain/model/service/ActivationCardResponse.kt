/*
 * Gson fills the optional pinManagement field from JSON, leaving it null when the key is absent.
 */
package com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ActivationCardResponse(
    @SerializedName("pinManagement") val pinManagement: String? = null
) : Serializable
