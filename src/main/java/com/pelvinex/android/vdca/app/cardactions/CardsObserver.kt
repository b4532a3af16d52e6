/*
 * Observes LiveData of PIN settings and passes each update to a listener: a successful Resource
 * hands its data to onResult, and every other state calls onDismiss.
 */
package com.pelvinex.android.vdca.app.cardactions

import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.pin3.PinSettings
import com.pelvinex.android.vdca.app.resource.Resource

internal class CardsObserver(private val view: Listener<PinSettings>) : Observer<Resource<PinSettings>> {

    override fun onChanged(result: Resource<PinSettings>) {
        handleResult(result)
    }

    fun handleResult(result: Resource<PinSettings>) = if(result.isSuccess()) {
        view.onResult(result.data)
    } else {
        view.onDismiss()
    }
}
