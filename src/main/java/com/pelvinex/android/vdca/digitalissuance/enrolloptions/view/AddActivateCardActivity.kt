/*
 * Hosts EnrollOptionsFragment for adding or activating a card. onCreate sets up the toolbar and
 * loads the fragment, onResume reports a screen-load event, and onActivityResult passes a
 * successful activation back to the caller. When the user has no instruments and an active
 * session, the up button is hidden and back prompts for logout instead of leaving.
 */
package com.pelvinex.android.vdca.digitalissuance.enrolloptions.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvinex.android.vdca.app.analytics.EventParams
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.app.vbaagent.R

class AddActivateCardActivity : VdcaActivity() {

    /**
     * Companion object for launching AddActivateCardActivity
     */
    companion object Launcher {
        /**
         * onActivityResult matches this request code; results that come back with any other code
         * are ignored here.
         */
        const val REQUEST_CODE_CARD_ACTIVATION = 100

        @JvmStatic
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, AddActivateCardActivity::class.java)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_activated_card)
        setToolbar(findViewById(R.id.toolbar))
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Up navigation shows only when isDataValid is false, for example when the user has
        // instruments. With no instruments and an active session it stays hidden, which matches
        // onBackPressed.
        supportActionBar?.setDisplayHomeAsUpEnabled(!isDataValid())

        val fragment = EnrollOptionsFragment.create()
        loadFragment(fragment, false, R.id.fragment_container)
    }

    override fun onResume() {
        super.onResume()
        val eventParams = EventParams.Builder()
            .setEventLabel(EventLabel.ADD_OR_ACTIVATE_CARD)
            .setScreenName(ScreenName.ADD_OR_ACTIVATE_CARD)
            .setFlowName(FlowName.CARDS)
            .build()
        SessionManager.trackEvent(ScreenLoadEvent(eventParams))
    }

    override fun getScreenName(): ScreenName = ScreenName.ADD_OR_ACTIVATE_CARD

    override fun getFlowName(): FlowName = FlowName.CARDS

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request code 100 finishes this screen; a cancelled or other result
        // leaves the user on the options.
        if (requestCode == REQUEST_CODE_CARD_ACTIVATION && resultCode == Activity.RESULT_OK) {
            // propagate the activation result back to the caller
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * True only when the settings hold no instruments and the session is active. Both values are
     * read through the AppContainer singleton on every call.
     */
    private fun isDataValid(): Boolean =
        AppContainer.getInstance().getAppSettings().getInstruments().isEmpty() &&
                AppContainer.getInstance().getSession().isActive()

    override fun onBackPressed() {
        if (isDataValid()) {
            promptForUserLogout()
        } else
            super.onBackPressed()
    }
}
