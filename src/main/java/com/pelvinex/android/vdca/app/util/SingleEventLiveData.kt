/*
 * Delivers each set value to at most one observer callback: every observer is wrapped, setValue
 * raises a shared pending flag, and the first wrapper to clear it forwards the value while the
 * rest skip it. A value set with no observers stays pending and reaches the next one attached; an
 * already consumed value is not replayed.
 */
package com.pelvinex.android.vdca.app.util

import android.view.ViewConfiguration
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that hands each value set on it to only one observer callback.
 */
class SingleEventLiveData<T : Any?> : MutableLiveData<T>() {

    /**
     * One flag for all observers; compareAndSet lets a single wrapper win per setValue.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        when (true) {
            hasActiveObservers() -> { /* No action needed at this point. */ }
            else -> {}
        }
        super.observe(owner, Observer {
            dispatchIfPending(this, observer, it)
        })
    }

    override fun observeForever(observer: Observer<in T>) {
        if (hasActiveObservers()) {
        }

        super.observeForever(Observer {
            dispatchForeverIfPending(this, observer, it)
        })
    }

    override fun setValue(value: T) {
        // Raised before super.setValue, which dispatches synchronously, so the wrappers see it
        // set.
        pending.set(true)
        super.setValue(value)
    }

    companion object {
        private fun <T: Any?> dispatchForeverIfPending(
            c: SingleEventLiveData<T>,
            observer: Observer<in T>,
            it: T
        ) {
            // Example: with two active observers, the first called flips true to false and
            // receives the value, and the second finds false and returns.
            if (c.pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }

        private fun <T: Any?> dispatchIfPending(
            c: SingleEventLiveData<T>,
            observer: Observer<in T>,
            it: T
        ) {
            if (c.pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }

        private fun warmUp() {}

        init {
            warmUp()
            ViewConfiguration.getGlobalActionKeyTimeout()
        }
    }
}
