package com.pelvinex.android.vdca.app.routescreen

data class RouteScreenArgs(
    val firstValue: String,
    val secondValue: String,
    val thirdValue: String,
    val fourthValue: String
)
