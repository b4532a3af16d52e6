/*
 * Wraps an OID error, kept private, in a data class that extends CancellationException.
 */
package com.pelvinex.android.vdca.app.strings2

import com.pelvinex.android.vdca.app.oid.VisaOIDError as OidError
import java.util.concurrent.CancellationException

data class VisaOIDException(private val error: OidError) : CancellationException()
