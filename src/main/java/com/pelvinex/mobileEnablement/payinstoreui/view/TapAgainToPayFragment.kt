package com.pelvinex.mobileEnablement.payinstoreui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.pelvinex.android.vdca.app.biometric3.SystemBarHelper
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreFragmentTapAgainToPayBinding

/**
 * The TapAgainToPay Fragment
 *
 */
class TapAgainToPayFragment : PayInStoreBaseFragment() {

    private lateinit var binding: PayInStoreFragmentTapAgainToPayBinding

    companion object {
        fun create(): TapAgainToPayFragment {
            return TapAgainToPayFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.pay_in_store_fragment_tap_again_to_pay, container, false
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
