package com.pelvinex.android.vdca.app.api

/** Client the host supplies for order-insights requests; given only in the sandbox environment. */
interface ApiClient
