package com.pelvinex.android.vdca.app.events.fraud.review

/** The user confirmed leaving the fraud alert review. */
object ReviewExitConfirmedEvent
