/*
 * Shows the verify purchase screen and, shortly after its view is created, opens a biometric
 * prompt asking the user to confirm the payment. The host activity is cast both to
 * PayInStoreVerifyPurchaseActivity and to BiometricCallback, so it must be both. The prompt result
 * goes to that activity, not to this fragment. Because hasBackHandler returns false, the base
 * onResume hides the action bar and then calls onAfterResume. That hook sets the status bar to the
 * default background color with light status bars.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.pelvinex.android.vdca.app.biometric3.BiometricAuthenticator
import com.pelvinex.android.vdca.app.biometric3.BiometricCallback
import com.pelvinex.android.vdca.app.biometric3.SystemBarHelper
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreFragmentVerifyPurchaseBinding

/**
 * The Verify Purchase Fragment
 *
 */
class VerifyPurchaseFragment : PayInStoreBaseFragment() {

    private lateinit var binding: PayInStoreFragmentVerifyPurchaseBinding

    companion object {
        fun create(): VerifyPurchaseFragment {
            return VerifyPurchaseFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.pay_in_store_fragment_verify_purchase, container, false
        )

        return binding.root
    }

    /**
     * Defines post-resume hook.
     */
    override fun onAfterResume() {
        activity?.let {
            SystemBarHelper.setStatusBarColor3(it, ContextCompat.getColor(it, R.color.default_background_color))
            SystemBarHelper.setLightStatusBars(activity, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val handler = Handler(Looper.getMainLooper())
        // The runnable fires once, 100 ms later, on the main thread. It is never removed, so
        // showVerifyPurchaseDialog shows no prompt if activity is null by then.
        handler.postDelayed({
            showVerifyPurchaseDialog()
        }, 100)

    }

    /**
     * This method will show the verify purchase dialog
     */
    private fun showVerifyPurchaseDialog() {
        // Passes the two string resources as prompt texts, then an empty string, null and true.
        // The same activity object fills both activity roles, and a host of another type fails the
        // cast.
        activity?.let { activity ->
            BiometricAuthenticator.authenticate(
                resources.getString(R.string.pay_in_store_verify_purchase),
                resources.getString(R.string.pay_in_store_fingerprint_confirm_payment),
                "",
                activity as PayInStoreVerifyPurchaseActivity,
                activity as BiometricCallback,
                null,
                true
            )
        }
    }

    /**
     * Cleans up cached view references
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * No back handling for this screen.
     */
    override fun hasBackHandler(): Boolean = false

    /**
     * Caches for views in this fragment and its children
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Ensure view cache is cleared when view is destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

}
