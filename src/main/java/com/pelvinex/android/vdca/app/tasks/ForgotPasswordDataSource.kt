package com.pelvinex.android.vdca.app.tasks

/** The data source of the forgotten-password flow, built on the app's request headers. */
interface ForgotPasswordDataSource
