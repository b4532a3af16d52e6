/*
 * Wraps an initialization SingleRequestCallback as a RequestHolder, returning it unchanged from
 * getRequest().
 */
package com.pelvinex.android.vdca.app.requestcallbacks

import com.pelvinex.android.vdca.app.handlers.RequestHolder

internal class InitTask(private val listener: SingleRequestCallback) : RequestHolder<SingleRequestCallback> {
    override fun getRequest(): SingleRequestCallback {
        return listener
    }
}
