/*
 * Singleton function object that returns a new, empty String MutableLiveData on every call.
 */
package com.pelvinex.android.vdca.app.reactivate

import androidx.lifecycle.MutableLiveData

internal object TitleLiveFactory : () -> MutableLiveData<String> {
    override fun invoke() = createLiveData()

    fun createLiveData() = MutableLiveData<String>()
}
