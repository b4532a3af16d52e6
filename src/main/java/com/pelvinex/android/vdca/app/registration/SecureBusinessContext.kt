/*
 * Mutable wrapper around one optional context string, null by default.
 */
package com.pelvinex.android.vdca.app.registration

data class SecureBusinessContext(var context: String? = null)
