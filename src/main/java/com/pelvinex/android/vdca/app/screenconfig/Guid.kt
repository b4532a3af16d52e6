/*
 * Holds a single guid string; Screen nests lists of these two maps deep.
 */
package com.pelvinex.android.vdca.app.screenconfig

data class Guid(val guid: String)
