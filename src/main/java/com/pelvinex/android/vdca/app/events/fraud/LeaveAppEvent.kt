package com.pelvinex.android.vdca.app.events.fraud

/** The user left the app from a fraud alert screen. */
object LeaveAppEvent
