package com.pelvinex.android.vdca.app.nz

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This version of LiveData broadcasts an event.
 * Each value set is delivered to observers at most once.
 */
class SignalLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Observe the internal MutableLiveData
        super.observe(owner) {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Used for cases where T is Unit, to make calls cleaner.
     */
    fun signal() {
        @Suppress("UNCHECKED_CAST")
        this.setValue(Unit as T)
    }

    companion object
}
