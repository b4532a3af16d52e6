/*
 * Holds the title text of one label entry in a Screen.
 */
package com.pelvinex.android.vdca.app.screenconfig

data class Label(val title: String)
