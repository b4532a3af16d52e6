/*
 * Shows a spinner layout inflated through data binding and recolors the status bar when
 * onAfterResume is called. The binding is assigned in onCreateView and throws if read earlier. The
 * fragment reports no back handler, and its view cache is emptied when the view is destroyed.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.pelvinex.android.vdca.app.biometric3.SystemBarHelper
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstoreui.databinding.FragmentPaymentPromptSpinnerBinding
import java.util.LinkedHashMap

class PaymentPromptSpinnerFragment : PayInStoreBaseFragment() {

    private lateinit var binding: FragmentPaymentPromptSpinnerBinding
    private val viewCache18: MutableMap<Int?, View?> = LinkedHashMap<Int?, View?>()

    companion object {
        fun create(): PaymentPromptSpinnerFragment {
            return PaymentPromptSpinnerFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // With attachToParent false, the container only supplies layout parameters, and the
        // fragment manager attaches the root itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_payment_prompt_spinner,
            container,
            false,
        )

        return binding.root
    }

    /**
     * Does nothing when activity is null; otherwise sets the background color and asks for light
     * status-bar icons.
     */
    override fun onAfterResume() {
        activity?.let {
            SystemBarHelper.setStatusBarColor3(it, ContextCompat.getColor(it, R.color.default_background_color))
            SystemBarHelper.setLightStatusBars(activity, true)
        }
    }

    override fun hasBackHandler(): Boolean = false

    override fun clearViewCache() {
        viewCache18.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
