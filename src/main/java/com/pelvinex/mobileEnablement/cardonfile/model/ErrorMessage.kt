/*
 * Pairs a nullable message with a required location, and is Serializable like the APIErrorDetail
 * that holds a list of these.
 */
package com.pelvinex.mobileEnablement.cardonfile.model

import java.io.Serializable

data class ErrorMessage(
    val message: String?,
    val location: String
) : Serializable
