/*
 * Wraps a single URL; equality and hashing follow that string.
 */
package com.pelvinex.android.vdca.app.logging3

data class Endpoint(val url: String)
