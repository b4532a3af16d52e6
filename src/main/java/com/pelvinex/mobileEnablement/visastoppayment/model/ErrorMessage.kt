package com.pelvinex.mobileEnablement.visastoppayment.model

import java.io.Serializable

/**
 * Error message details
 * @property message String? Message
 * @property location String Location
 * @constructor
 */
internal data class ErrorMessage(val message : String?, val location: String) : Serializable
