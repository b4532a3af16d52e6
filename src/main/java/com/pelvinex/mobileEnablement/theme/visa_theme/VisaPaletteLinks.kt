package com.pelvinex.mobileEnablement.theme.visa_theme

import androidx.compose.ui.graphics.Color

val visaGrey40: Color
    get() = VisaGrey40
