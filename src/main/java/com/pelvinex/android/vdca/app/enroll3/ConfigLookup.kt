/*
 * Resolves screens, label titles and fields by name from a BffConfig, failing fast with a
 * RuntimeException naming the missing key instead of returning null.
 */
package com.pelvinex.android.vdca.app.enroll3

import com.pelvinex.android.vdca.app.screenconfig.BffConfig
import com.pelvinex.android.vdca.app.screenconfig.Field as Field2
import com.pelvinex.android.vdca.app.screenconfig.Screen

fun getScreen(config: BffConfig, name: String): Screen =
    config.screens.getOrElse(name) { throw RuntimeException("No screen found $name") }

fun getLabel(screen: Screen, name: String): String =
    screen.labels?.getOrElse(name) { null }?.title ?: throw RuntimeException("No label found $name")

fun getField(screen: Screen, name: String): Field2 =
    screen.fields?.getOrElse(name) { null } ?: throw RuntimeException("No field found $name")
