/*
 * Supplies a new, empty String LiveData on every call through a no-argument function object, so
 * the object can be passed wherever a factory lambda is expected.
 */
package com.pelvinex.android.vdca.app.reactivate

import androidx.lifecycle.MutableLiveData

internal object StringLiveDataFactory : () -> MutableLiveData<String> {
    fun newStringLiveData() : MutableLiveData<String> {
        return MutableLiveData()
    }
    override fun invoke(): MutableLiveData<String> {
        return newStringLiveData()
    }
}
