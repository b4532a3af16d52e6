package com.pelvinex.mobileEnablement.visastoppayment.model

/**
 * Error details
 * @property type VSPErrorType Error details type
 * @property code String Error Code
 * @property description String Error description
 * @property correlationId String Correlation Id
 * @constructor
 */
data class VSPError(val type: VSPErrorType, val code : String, val description : String, val correlationId : String)
