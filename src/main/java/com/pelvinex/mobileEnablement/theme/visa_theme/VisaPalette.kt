package com.pelvinex.mobileEnablement.theme.visa_theme

import androidx.compose.ui.graphics.Color

val VisaGrey40: Color = Color(0xFF666666)
