package com.pelvinex.android.vdca.app.prompt

data class CardFieldPrompt(
    val hint: String,
    val helperText: String,
    val isRequired: Boolean,
    val isMasked: Boolean,
    val errorMessages: MutableList<FieldErrorMessage>
)
