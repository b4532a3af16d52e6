package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelvinex.app.vbaagent.R

/** Tells the user that pay in store is ready, e.g. at the end of its setup. */
class PayInStoreSuccessActivity : PayInStoreBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general)
        if (savedInstanceState == null) {
            replaceFragment(PayInStoreSuccessFragment.newInstance(intent.getStringExtra(EXTRA_MESSAGE) ?: ""))
        }
    }

    override fun onBackPressed() {
        if (intent.getBooleanExtra(EXTRA_FINISH_ON_BACK, false)) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val EXTRA_MESSAGE = "message"
        private const val EXTRA_FINISH_ON_BACK = "finish_on_back"

        fun newIntent(context: Context?, message: String, finishOnBack: Boolean): Intent =
            Intent(context, PayInStoreSuccessActivity::class.java)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_FINISH_ON_BACK, finishOnBack)
    }
}
