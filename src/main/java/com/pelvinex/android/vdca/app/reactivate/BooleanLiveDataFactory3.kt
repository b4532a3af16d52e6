/*
 * Supplies a new, empty Boolean LiveData on every call through a no-argument function object, so
 * the object can be passed wherever a factory lambda is expected.
 */
package com.pelvinex.android.vdca.app.reactivate

import androidx.lifecycle.MutableLiveData

internal object BooleanLiveDataFactory3 : () -> MutableLiveData<Boolean> {
    fun newBooleanLiveData() : MutableLiveData<Boolean> {
        return MutableLiveData()

    }
    override fun invoke(): MutableLiveData<Boolean> {
        return newBooleanLiveData()
    }

}
