package com.pelvinex.android.vdca.app.auth3

data class ProbeRef(@JvmField val data: ProbeData)
