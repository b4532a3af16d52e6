/*
 * Observes nullable card profiles through one shared instance, and each change only evaluates the
 * received value.
 */
package com.pelvinex.android.vdca.alerts.view

import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.card2.CardProfile

internal class DataObserver :Observer<CardProfile?>{
    companion object{val instance= DataObserver()}
    override fun onChanged(t: CardProfile?) {
        t
        }
}
