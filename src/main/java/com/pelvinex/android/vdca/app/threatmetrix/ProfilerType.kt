package com.pelvinex.android.vdca.app.threatmetrix

enum class ProfilerType {
    THM
}
