/*
 * Singleton function object that returns a new, empty Boolean MutableLiveData on every call.
 */
package com.pelvinex.android.vdca.app.reactivate

import androidx.lifecycle.MutableLiveData

internal object ProcessingLiveFactory : () -> MutableLiveData<Boolean> {
    override fun invoke() = createLiveData()

    fun createLiveData() = MutableLiveData<Boolean>()
}
