/*
 * Defines a CancellationException subtype that carries an optional message.
 */
package com.pelvinex.android.vdca.app.combine

import java.util.concurrent.CancellationException

class FlowCancellationException(message: String? = null) : CancellationException(message)
