package com.pelvinex.android.vdca.app.auth3

data class Scope (

        val scope: String

)
