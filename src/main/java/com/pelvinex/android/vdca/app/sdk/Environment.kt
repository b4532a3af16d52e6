package com.pelvinex.android.vdca.app.sdk

enum class Environment {
    Sandbox,
    Production
}
