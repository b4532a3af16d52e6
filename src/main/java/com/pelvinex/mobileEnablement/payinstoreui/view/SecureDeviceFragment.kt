/*
 * Shows the secure-device step of the set up pay in store flow. It inflates a data-bound layout,
 * renders the description string as HTML and wires the primary button. The host context must
 * implement DeviceAdminListener, which is checked in onAttach. A tap forwards to that listener,
 * then posts a continue ButtonTapEvent for the device admin info screen. Its own view cache is
 * cleared when the view is destroyed.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstoreui.databinding.MepPayInStoreFragmentSecureDeviceBinding

/**
 * Screen in the set up pay in store flow.
 * Continue button requests device admin.
 *
 */
class SecureDeviceFragment : PayInStoreBaseFragment() {

    /**
     * Set from the host context in onAttach; the safe call in submitDeviceAdminRequest skips the
     * callback while it is null.
     */
    private var deviceAdminListener: DeviceAdminListener? = null

    private lateinit var binding: MepPayInStoreFragmentSecureDeviceBinding

    companion object {
        fun create(): SecureDeviceFragment {
            return SecureDeviceFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.mep_pay_in_store_fragment_secure_device,
                container,
                false
        )
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val subtitle = getString(R.string.secure_device_verify)
        binding!!.btPrimaryAction.setOnClickListener { submitDeviceAdminRequest() }
        // The description string may carry markup, so it goes through Html.fromHtml; the safe call
        // skips this when the layout has no such TextView.
        view.findViewById<TextView?>(R.id.textview_secure_device_desc)?.text =
            Html.fromHtml(subtitle)
    }

    private fun submitDeviceAdminRequest() {
        // The host callback runs before the analytics event is built and posted.
        deviceAdminListener?.requestDeviceAdminClicked()
        // analytics event for the continue tap
        val detail = CardDetails2.Builder()
            .setActionType(ActionType.CONTINUE)
            .setScreenName(ScreenName.DEVICE_ADMIN_INFO)
            .setFlowName(FlowName.SET_UP_PAY_IN_STORE)
            .build()

        SessionManager.post(ButtonTapEvent(detail))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast is rethrown with a message naming the context and the required interface,
        // so a host without DeviceAdminListener fails at attach time.
        deviceAdminListener = try {
            context as DeviceAdminListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString()
                        + " must implement "
                        + DeviceAdminListener::class.java.simpleName
            )
        }
    }

    /**
     * Caches for views in this fragment and its children
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Cleans up cached view references
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Ensure view cache is cleared when view is destroyed
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    interface DeviceAdminListener {
        fun requestDeviceAdminClicked()
    }

}
