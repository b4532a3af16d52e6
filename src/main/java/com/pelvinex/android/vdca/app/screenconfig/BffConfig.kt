/*
 * Root screen configuration, mapping each screen key to its Screen.
 */
package com.pelvinex.android.vdca.app.screenconfig

data class BffConfig(val screens: Map<String, Screen>)
