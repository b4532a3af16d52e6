package com.pelvinex.android.vdca.app.authconfig

data class AuthConfig(val locale: String)
