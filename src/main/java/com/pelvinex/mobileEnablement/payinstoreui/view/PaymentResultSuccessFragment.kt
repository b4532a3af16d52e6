/*
 * Shows a payment-success screen with the card art and then closes the host activity two seconds
 * later. onCreateView inflates a data-binding layout, and onViewCreated, onDestroy and
 * onAfterResume then work on it or on the host activity. The image source is chosen in order: a
 * URL from SecureStore, then one from SecurePrefs, then the default drawable. Picasso falls back
 * to that drawable if a URL fails to load. onAfterResume styles the status bar, and onDestroy
 * cancels any pending image request.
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
import com.squareup.picasso.Picasso
import com.pelvinex.android.vdca.app.logging.CardArtBindings
import com.pelvinex.android.vdca.app.logging.PicassoHolder
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.markers.SecureStore
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.app.biometric3.SystemBarHelper
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.payinstoreui.databinding.PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding

class PaymentResultSuccessFragment : PayInStoreBaseFragment() {

    /**
     * Set only in onCreateView, and onViewCreated reads it, so onCreateView must run first.
     */
    private lateinit var binding: PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate<PayInStoreOfflinePaymentPromptPaymentResultSuccessBinding>(
            inflater, R.layout.pay_in_store_offline_payment_prompt_payment_result_success, container, false
        )
        return binding.root
    }

    /**
     * Uses activity?. so it does nothing while detached; it sets the status bar to the default
     * background colour and requests the light status bar appearance.
     */
    override fun onAfterResume() {
        activity?.let {
            val statusBarColor = ContextCompat.getColor(it, R.color.default_background_color)
            SystemBarHelper.setStatusBarColor(
                it, statusBarColor
            )
            SystemBarHelper.setLightStatusBars(it, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefer the always-on card art URL, then the stored one, else the default drawable
        val alwaysOnLoader1 = SecureStore.getValue()
        // Logs the first URL candidate, which may be blank.
        HttpLogger.log("alwaysOnCardArtUrl = $alwaysOnLoader1")


        // isNotBlank treats both empty and whitespace-only values as absent, so those fall through
        // to SecurePrefs.
        if (alwaysOnLoader1.isNotBlank()) {
            // Loads the URL into the card-art view and shows the default drawable only if the load
            // fails.
            PicassoHolder.getPicasso()
                .load(alwaysOnLoader1)
                .error(
                    CardArtBindings.getCardArtDrawable(
                        view.context, R.drawable.img_default_card_art
                    )
                )
                .into(binding.includedLayout.ivCardArt)
        } else {
            // Read only when the SecureStore value is blank.
            val alwaysOnLoader2 = SecurePrefs.loadValue()
            if (alwaysOnLoader2.isNotBlank()) {
                PicassoHolder.getPicasso()
                    .load(alwaysOnLoader2)
                    .error(
                        CardArtBindings.getCardArtDrawable(
                            view.context, R.drawable.img_default_card_art
                        )
                    )
                    .into(binding.includedLayout.ivCardArt)
            } else {
                // Neither source gave a URL, so the default drawable is set directly and no
                // request is made.
                binding.includedLayout.ivCardArt.setImageDrawable(
                    CardArtBindings.getCardArtDrawable(
                        view.context, R.drawable.img_default_card_art
                    )
                )
            }
        }

        // Delayed finish call
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main thread 2000 ms after onViewCreated, and each onViewCreated posts
            // its own finish.
            finishHostActivity()
        }, 2000)


    }

    /**
     * Does nothing if the fragment is no longer attached, because activity is null then.
     */
    private fun finishHostActivity() {
        activity?.finish()
    }

    /**
     * Asks Picasso to cancel the request targeting the card-art view so it is not filled after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        // binding is only set in onCreateView, so the cancel is skipped if the view was never created.
        if (::binding.isInitialized) Picasso.get().cancelRequest(binding.includedLayout.ivCardArt)
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle.
         */
        fun newInstance() = PaymentResultSuccessFragment()
    }

    /**
     * Returning false reports to the base fragment that this screen has no back handling of its
     * own.
     */
    override fun hasBackHandler(): Boolean {
        return false
    }

}
