package com.pelvinex.android.vdca.app.ai

/** Body of an add-e-mail call. */
data class EmailRequest(val email: EmailData)

data class EmailData(val emailAddress: String)
