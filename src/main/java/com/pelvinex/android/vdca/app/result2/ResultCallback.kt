/*
 * Contract through which a screen reports either a chosen output or a cancellation.
 */
package com.pelvinex.android.vdca.app.result2

import com.pelvinex.android.vdca.app.viva.VisaVivaOutput

interface ResultCallback {
    fun choose(output: VisaVivaOutput)
    fun cancel()
}
