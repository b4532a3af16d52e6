/*
 * Wraps System.currentTimeMillis so it can be passed wherever a () -> Long is expected.
 */
package com.pelvinex.android.vdca.app.controller

@Suppress("NestedLambdaShadowedImplicitParameter", "ObjectPropertyName")
object TimeProvider : () -> Long {
    override operator fun invoke(): Long {
        return now()
    }

    fun now(): Long {
        return System.currentTimeMillis()
    }
}
