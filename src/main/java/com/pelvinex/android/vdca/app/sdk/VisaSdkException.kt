/*
 * An UnsupportedOperationException whose optional message, defaulting to empty, is exposed through
 * an overridden property.
 */
package com.pelvinex.android.vdca.app.sdk

class VisaSdkException(message: String? = "") : UnsupportedOperationException(message) {
    override val message: String? = message
}
