package com.pelvinex.android.vdca.app.crypto3

import java.io.Serializable

data class KeyFunction(
    val type: String,
    val value: String,
    val length: Int
) : Serializable
