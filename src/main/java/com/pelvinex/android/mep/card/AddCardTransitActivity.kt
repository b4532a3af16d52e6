/*
 * A pass-through screen that shows a simple layout, calls openCardsFlow each time it resumes, and
 * then finishes itself.
 */
package com.pelvinex.android.mep.card

import android.os.Bundle
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.app.vbaagent.R

// Starts the add card flow on resume and finishes right away.
class AddCardTransitActivity : VdcaActivity() {

    override fun getScreenName(): ScreenName = ScreenName.ADD_CARD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_transit)
    }

    override fun onResume() {
        super.onResume()
        openCardsFlow(this)
        // Finishing inside onResume means this activity lives only long enough to hand off to the
        // cards flow once.
        finish()
    }
}
