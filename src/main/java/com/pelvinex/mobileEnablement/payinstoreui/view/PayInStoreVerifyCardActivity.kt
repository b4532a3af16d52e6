package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvinex.app.vbaagent.R

/**
 * Verifies the cardholder for a card being set up for pay in store: choose a step-up option, then
 * enter the code; the code screen ends this activity with RESULT_OK once the card is verified.
 */
class PayInStoreVerifyCardActivity : PayInStoreBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general)
        if (savedInstanceState == null) {
            replaceFragment(VerifyCardSelectOptionsFragment.createFragment(intent.getStringExtra(EXTRA_PAN_GUID)))
        }
    }

    companion object {
        private const val EXTRA_PAN_GUID = "pan_guid"

        fun newIntent(context: Context?, panGuid: String?): Intent =
            Intent(context, PayInStoreVerifyCardActivity::class.java).putExtra(EXTRA_PAN_GUID, panGuid)
    }
}
