/*
 * Holds one changeable link string, keyed by name in Screen.links.
 */
package com.pelvinex.android.vdca.app.screenconfig

data class Link(var link: String)
