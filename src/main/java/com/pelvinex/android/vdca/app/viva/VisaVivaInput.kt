/*
 * Pairs an ActivityHost with the StartData in one value.
 */
package com.pelvinex.android.vdca.app.viva

import com.pelvinex.android.vdca.app.di5.ActivityHost

data class VisaVivaInput(
    val dependencies: ActivityHost,
    val startData: StartData,
)
