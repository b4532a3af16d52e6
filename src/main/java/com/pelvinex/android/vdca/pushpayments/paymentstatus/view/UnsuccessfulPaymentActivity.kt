package com.pelvinex.android.vdca.pushpayments.paymentstatus.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.pelvinex.android.vdca.digitalissuance.base.VdcaActivity
import com.pelvinex.android.vmcp.databinding.ActivityPushpaymentsUnsuccessfulPaymentBinding
import com.pelvinex.android.vmcp.views.DialogFactory
import com.pelvinex.app.vbaagent.R

/**
 * Tells the user that a push payment failed, with the reason the server gave, and closes when dismissed.
 */
class UnsuccessfulPaymentActivity : VdcaActivity() {

    companion object {
        private val KEY_ERROR_MESSAGE = UnsuccessfulPaymentActivity::class.java.name + ".errorMessage"

        @JvmStatic
        fun createIntent(context: Context, errorMessage: String?): Intent {
            val intent = Intent(context, UnsuccessfulPaymentActivity::class.java)
            intent.putExtra(KEY_ERROR_MESSAGE, errorMessage)
            return intent
        }
    }

    private var binding: ActivityPushpaymentsUnsuccessfulPaymentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pushpayments_unsuccessful_payment)
        DialogFactory.showErrorDialog(this, intent.getStringExtra(KEY_ERROR_MESSAGE), true)
    }
}
