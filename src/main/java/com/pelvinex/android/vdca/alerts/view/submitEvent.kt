/*
 * A singleton CardProfile observer that discards every update it receives.
 */
package com.pelvinex.android.vdca.alerts.view

import androidx.lifecycle.Observer
import com.pelvinex.android.vdca.app.card2.CardProfile

internal object submitEvent : Observer<CardProfile> {
    override fun onChanged(cardProfile: CardProfile) {
        // Changes are ignored.
    }
}
