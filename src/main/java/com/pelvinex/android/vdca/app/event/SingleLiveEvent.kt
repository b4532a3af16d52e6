package com.pelvinex.android.vdca.app.event

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 *
 * This LiveData only calls the observer if there's an
 * explicit call to setValue() or signal().
 *
 *
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            // Only one of the registered observers will receive each value.
        }

        // Deliver a value only once after it has been set
        super.observe(owner, Observer { t: T -> dispatchChange(this,observer, t) })
    }

    @MainThread
    override fun setValue(value: T) {
        // Set before super.setValue dispatches to observers, so the wrapper sees this value as
        // pending.
        pending.set(true)
        super.setValue(value)
    }

    companion object {

        private fun <T> dispatchChange(d1:SingleLiveEvent<T>, observer: Observer<in T>, t: T) {
            // The flag is shared by all observers. The first wrapped observer to run clears it, so
            // other observers skip the same value, and a re-attached observer gets no replay.
            if (d1.pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    /**
     * Emits Unit, for events that carry no data.
     */
    @Suppress("UNCHECKED_CAST")
    @MainThread
    fun signal() {
        setValue(Unit as T)
    }

    /**
     * Same as [signal].
     */
    @MainThread
    fun call() {
        signal()
    }
}
