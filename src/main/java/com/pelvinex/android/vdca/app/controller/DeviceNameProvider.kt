/*
 * Gives a device label built from Build.MANUFACTURER and Build.MODEL joined by one space.
 */
package com.pelvinex.android.vdca.app.controller

import android.os.Build

@Suppress("NestedLambdaShadowedImplicitParameter", "ObjectPropertyName")
object DeviceNameProvider : () -> String {
    override operator fun invoke() = getDeviceName()

    fun getDeviceName() = Build.MANUFACTURER + " " + Build.MODEL
}
