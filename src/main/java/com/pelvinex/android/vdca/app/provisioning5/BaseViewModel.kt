package com.pelvinex.android.vdca.app.provisioning5

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.pelvinex.android.vdca.app.event.SingleLiveEvent

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Busy state that the UI may observe.
     */
    val busyState = MutableLiveData<Boolean>()
    /**
     * Single event emitted to the observing screen.
     */
    val finishEvents = SingleLiveEvent<Unit>()

    /**
     * Flag for subclasses to read and set.
     */
    protected var flag = false

    /**
     * Loads the initial data required by the screen.
     */
    abstract fun loadData()

    /**
     * Handles an activity result. The default implementation does nothing.
     */
    open fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        required: Boolean = false
    ) {

    }

    /**
     * Hook for subclasses. The default implementation does nothing.
     */
    open fun onStart() {

    }
}
