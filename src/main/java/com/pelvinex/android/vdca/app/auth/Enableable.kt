/*
 * Declares one read-only flag telling whether the implementer is enabled.
 */
package com.pelvinex.android.vdca.app.auth

interface Enableable {
    val isEnabled: Boolean
}
