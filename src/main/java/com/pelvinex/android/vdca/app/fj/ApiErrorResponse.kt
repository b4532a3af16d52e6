package com.pelvinex.android.vdca.app.fj

// This class represents the error response that is returned from an API, when a request fails.
data class ApiErrorResponse(val errorResponse: ErrorResponse)
