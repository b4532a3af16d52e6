/*
 * Shows the transaction-settled screen through data binding and closes it when its one button is
 * tapped. The activity keeps no other state.
 */
package com.pelvinex.mobileEnablement.featureModules.mep3dsFeature

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.featureGateway.BaseFeatureActivity
import com.pelvinex.mobileEnablement.featureModules.mep3dsFeature.databinding.ActivityTransactionSettledBinding

class TransactionSettledActivity : BaseFeatureActivity() {

    private lateinit var transactionSetBinding: ActivityTransactionSettledBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: ViewDataBinding =
            DataBindingUtil.setContentView(
                this,
                R.layout.activity_transaction_settled
            )
        // The cast is needed because DataBindingUtil returns the general binding type, and this
        // layout produces the generated settled-screen class.
        transactionSetBinding = binding as ActivityTransactionSettledBinding

        transactionSetBinding.transactionSettledBtn.setOnClickListener {
            finish()
        }
    }
}
