/*
 * Shows the card-linking options screen and drives it from a `PushProvisionViewModel` shared with
 * the hosting activity. `onViewCreated` reads one of two configuration parcelables from the
 * activity's intent extras and picks the card-art fallback path from it. It then builds the view
 * model, starts the shimmer placeholders and wires the wallet list, and registers observers whose
 * `LiveData` events update the views. Those events show or hide views, open the consent dialog,
 * run the spring animations of the link bubble, and launch store or web redirects. The companion
 * object rebuilds runtime strings, such as the extras keys and redirect intent actions, from
 * tables and reflected helper methods cached in `ReflectionCache`. `viewModel` must be assigned
 * before `setupWalletList` and `observeViewModel` run, because both read it immediately.
 */
package com.pelvinex.pushprovisioning.linkoptions.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.picasso.Callback
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.tracking.EventLabel as GsmLabel
import com.pelvinex.android.vdca.app.resources.ImageLoader2
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.pushprovisioning2.PushProvisionViewModel
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.registry.LinkOptionsNavigationListener
import com.pelvinex.android.vdca.app.registry.SharedStateHolder
import com.pelvinex.android.vdca.app.provisioning.icons.ConnectivityChecker
import com.pelvinex.android.vdca.app.provisioning.icons.loadDrawable
import com.pelvinex.android.vdca.app.provisioning.icons.SpringAnimator
import com.pelvinex.android.vdca.app.provisioning.icons.WalletListBuilder
import com.pelvinex.android.vdca.app.wallets.WalletAdapter
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.ui.globalStatusMessage.GlobalStatusMessageManager2 as GlobalStatusMessage
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType as StatusMessageType
import com.pelvinex.pushprovisioning.PushViewModelFactory
import com.pelvinex.pushprovisioning.model.AppRedirectButtonConfig
import com.pelvinex.pushprovisioning.model.AppRedirectType
import com.pelvinex.pushprovisioning.model.PushProvisionConfiguration
import com.pelvinex.pushprovisioning.model.PushProvisionMiniAppConfiguration
import com.pelvinex.vdca.pushProvisioning.databinding.PushProvisioningFragmentLinkCardOptionsV2Binding
import java.lang.reflect.Method

/**
 * Every view change happens through `binding` and every user action is forwarded to `viewModel` or
 * to the current `LinkOptionsNavigationListener` in `SharedStateHolder`; the fragment keeps no
 * wallet state of its own.
 */
class LinkCardOptionsFragment : Fragment() {

    /**
     * Assigned in `onCreateView`; it is still read in `onDestroyView` after `super`, so it refers
     * to the view hierarchy being torn down.
     */
    private lateinit var binding: PushProvisioningFragmentLinkCardOptionsV2Binding
    /**
     * Assigned only inside `activity?.let` in `onViewCreated`; if that block does not run, the
     * first later read throws `UninitializedPropertyAccessException`.
     */
    internal lateinit var viewModel: PushProvisionViewModel

    /**
     * The Picasso instance is created on first `.value` access, which requires an attached context
     * because of `!!`; `onDestroyView` also forces creation if nothing loaded before.
     */
    private val picassoLazy = lazy { ImageLoader2.getPicasso(context!!) }
    /**
     * Fallback art source passed to `loadDrawable` in `loadCardArt`: the mini-app `callbackUrl` in
     * mini-app mode, otherwise `defaultCardArtPath`, and null when the matching extra is missing.
     */
    private var cardArtUrl: String? = null

    /**
     * `attachToRoot` is false because the fragment manager adds the returned root to `container`
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.push_provisioning_fragment_link_card_options_v2, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            // The extras key is not a literal; `decodeString` writes it into slot 0 of a
            // one-element array, which is then cast and interned before the lookup.
            val pushProvisionMiniAppConfiguration = it.intent?.extras?.getParcelable<PushProvisionMiniAppConfiguration>(
                    (arrayOfNulls<Any>(1).also { out ->
                        decodeString("", null, null, AudioTrack.getMaxVolume().compareTo(0.0f) + 126, out)
                    }[0] as String).intern())
            // Read even when the mini-app configuration was found; it is only consulted when
            // `isMiniApp` is false.
            val pushProvisionConfiguration = it.intent?.extras?.getParcelable<PushProvisionConfiguration>(
                    (arrayOfNulls<Any>(1).also { out ->
                        decodeString("", null, null, TextUtils.indexOf("", '0', 0) + 128, out)
                    }[0] as String).intern())
            // Mini-app mode depends only on the presence of the mini-app parcelable; when both
            // extras are absent the screen runs in normal mode with a null `cardArtUrl`.
            val isMiniApp = pushProvisionMiniAppConfiguration != null
            cardArtUrl = if (isMiniApp)
                pushProvisionMiniAppConfiguration?.callbackUrl
            else
                pushProvisionConfiguration?.defaultCardArtPath

            // The factory gets the same mode flag, so the view model is created with the mode this
            // fragment chose.
            val factory = PushViewModelFactory(it.application, isMiniApp)

            // Scoped to the activity, not the fragment, so every `ViewModelProvider` call against
            // this activity returns this same instance while it lives.
            viewModel = ViewModelProvider(it, factory).get(PushProvisionViewModel::class.java)
        }

        // Both shimmers keep running until `loadingLive` emits false, where `observeViewModel`
        // stops and hides them.
        binding.shimmerCardFrameLayout.startShimmer()
        binding.shimmerWalletFrameLayout.startShimmer()
        // The wallet observers are registered before the general ones; both methods read
        // `viewModel` and `viewLifecycleOwner`, so they must stay after the view model is
        // obtained.
        setupWalletList(view.context)
        observeViewModel()

        binding.pushProvisioningTryAgainAppButton.setOnClickListener {
            onTryAgainClicked(view)
        }

    }

    /**
     * Checks connectivity first; when offline it only reports the error and returns, so the
     * activity is restarted only while a network is available.
     */
    private fun onTryAgainClicked(view: View) {
        if (!ConnectivityChecker().isNetworkAvailable(view.context)) {
            activity?.let {
                // Shows an error banner with a network message and a no-network title; the
                // trailing `-1L` argument is passed through unchanged.
                GlobalStatusMessage.show(it, StatusMessageType.ERROR,
                        getString(R.string.push_provisioning_error_network_unavailable),
                        getString(R.string.push_provisioning_no_network_title_mini_app), -1L)
                // The listener is looked up at call time, so whichever listener
                // `SharedStateHolder` holds now receives `NETWORK_FAILED`; a listener of any other
                // type is ignored.
                val listener = SharedStateHolder.currentListener()
                if (listener is LinkOptionsNavigationListener) {
                    listener.onError(GsmLabel.NETWORK_FAILED)
                }
            }
            return
        }
        // Online path: the listener hears about the retry before the activity is torn down.
        val listener = SharedStateHolder.currentListener()
        if (listener is LinkOptionsNavigationListener) {
            listener.onTryAgainClicked()
        }
        // Restart the hosting activity without a transition animation.
        val restartIntent = activity?.intent?.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity?.finish()
        // Called right after `finish()` so that the closing transition is also suppressed,
        // matching the flag on the relaunch intent.
        activity?.overridePendingTransition(0, 0)
        // Runs before the relaunch so the view model's `onCleared` logic executes while this
        // fragment still holds it.
        viewModel.onCleared()
        restartIntent?.let { startActivity(it) }
    }

    /**
     * Gives the list a vertical linear layout and one adapter whose contents are replaced whenever
     * either wallet source emits.
     */
    private fun setupWalletList(ctx: Context) {
        binding.pushProvisioningSupportedWalletListRecyclerviewV2.layoutManager = LinearLayoutManager(ctx)
        val activity = activity
        // `tlcmEnabled` can only be true when the host is a `LinkCardOptionsActivity` whose
        // configuration chain is fully non-null; any null link yields false.
        val hostActivity = if (activity is LinkCardOptionsActivity) activity else null
        // Maps the three adapter callbacks to the view model: opening a wallet, selecting a
        // provisioning type and verifying a wallet, the last two keyed by `wallet.code`.
        val adapter = WalletAdapter(context = ctx, listener = object : WalletAdapter.WalletActionListener {
            override fun onWalletOpened(wallet: VPSupportedWallet) {
                viewModel.onWalletClicked(wallet)
            }

            override fun onWalletSelected(wallet: VPSupportedWallet) {
                viewModel.selectProvisionType(wallet.code)
            }

            override fun onWalletProvisionRequested(wallet: VPSupportedWallet) {
                viewModel.verifyWallet(wallet.code)
            }
        }, statusProvider = viewModel, tlcmEnabled = hostActivity?.configuration?.paymentInstrument?.isTLCMFeatureSupported ?: false)
        binding.pushProvisioningSupportedWalletListRecyclerviewV2.adapter = adapter

        // Normal-mode source; both this observer and the mini-app one below rebuild the full item
        // list with `WalletListBuilder`, so the most recent emission from either one decides what
        // is shown.
        viewModel.walletListLive.observe(viewLifecycleOwner, Observer {
            HttpLogger.log("${TAG}wallet List is Updated")
            val bankName = viewModel.displayName
            binding.activityLinkOptionsLoadingTextV2.isVisible = true
            // `getString` substitutes `bankName` into the resource; the outer `String.format`
            // receives the already formatted text with no arguments.
            binding.activityLinkOptionsLoadingTextV2.text = String.format(getString(R.string.push_provisioning_where_to_link, bankName))
            adapter.replaceWallets(WalletListBuilder.buildItems(it))
        })

        // Mini-app source, handled the same way as `walletListLive`, including the heading text.
        viewModel.supportedWalletsLive.observe(viewLifecycleOwner, Observer {
            HttpLogger.log("${TAG}mini app wallet List is Updated")
            val bankName = viewModel.displayName
            binding.activityLinkOptionsLoadingTextV2.isVisible = true
            binding.activityLinkOptionsLoadingTextV2.text = String.format(getString(R.string.push_provisioning_where_to_link, bankName))
            adapter.replaceWallets(WalletListBuilder.buildItems(it))
        })

        // Each relayed wallet starts provisioning with the context captured when the list was set
        // up.
        viewModel.walletEventRelay.observe(viewLifecycleOwner, Observer { wallet ->
            viewModel.startProvisioning(ctx, wallet)
        })
    }

    /**
     * Registers every remaining observer against `viewLifecycleOwner`, so they stop delivering
     * when the view is destroyed and are registered again on the next `onViewCreated`.
     */
    private fun observeViewModel() {
        viewModel.loadingLive.observe(viewLifecycleOwner, Observer {
            // `false` ends loading: the card view appears, both shimmers stop and hide, the
            // heading is set, any pending card-art request is dropped and the list slides in.
            if (!it) {
                binding.activityLinkCardOptionsCardViewV2.isVisible = true
                binding.shimmerCardFrameLayout.stopShimmer()
                binding.shimmerCardFrameLayout.isVisible = false
                binding.shimmerWalletFrameLayout.stopShimmer()
                binding.shimmerWalletFrameLayout.isVisible = false
                val bankName = viewModel.displayName
                binding.activityLinkOptionsLoadingTextV2.isVisible = true
                binding.activityLinkOptionsLoadingTextV2.text = String.format(getString(R.string.push_provisioning_where_to_link, bankName))
                // Cancels whatever Picasso is still loading into the card-art view; a cancelled
                // load invokes neither callback in `loadCardArt`.
                picassoLazy.value.cancelRequest(binding.activityLinkCardOptionsCardArtV2)
                revealWalletList()
                return@Observer
            }
            // `true` only notifies the listener; the shimmers started in `onViewCreated` are
            // already running.
            val listener = SharedStateHolder.currentListener()
            if (listener is LinkOptionsNavigationListener) {
                listener.onLoading()
            }
        })

        // Each emission reloads the art and updates the accessibility description of the card
        // view.
        viewModel.cardArtLive.observe(viewLifecycleOwner, Observer { cardArt ->
            loadCardArt(cardArt.url)
            binding.activityLinkCardOptionsCardViewV2.contentDescription = cardArt.contentDescription
        })

        // `true` shows the retry button, its text and the failure card; `false` hides all four, so
        // the state follows the latest event.
        viewModel.walletsLoadFailedEvent.observe(viewLifecycleOwner, Observer { failed ->
            if (failed) {
                val listener = SharedStateHolder.currentListener()
                if (listener is LinkOptionsNavigationListener) {
                    listener.onWalletsNotLoaded()
                }
                binding.pushProvisioningTryAgainAppButton.isVisible = true
                binding.pushProvisioningTryAgainAppText.isVisible = true
                // The slide animation starts before the card is made visible; both happen in the
                // same frame.
                slideInView(binding.walletsNotLoadedCardView)
                binding.walletsNotLoadedCardView.isVisible = true
                binding.walletsNotLoadedText.isVisible = true
                return@Observer
            }
            binding.pushProvisioningTryAgainAppButton.isVisible = false
            binding.pushProvisioningTryAgainAppText.isVisible = false
            binding.walletsNotLoadedCardView.isVisible = false
            binding.walletsNotLoadedText.isVisible = false
        })

        // Each emission replaces the button's click listener, so a click always uses the latest
        // `config`.
        viewModel.appRedirectButtonLive.observe(viewLifecycleOwner, Observer { config ->
            binding.pushProvisioningAppButton.setAllCaps(false)
            when (config.button) {
                AppRedirectType.PLAY_STORE -> {
                    binding.pushProvisioningAppButton.isVisible = true
                    // A non-null `buttonTextString` from the config overrides the default label
                    // for each redirect type.
                    binding.pushProvisioningAppButton.setText(config.buttonTextString
                            ?: getString(R.string.push_provisioning_link_card_mini_app_clip_download_app_button))
                    binding.pushProvisioningAppButton.setOnClickListener { onDownloadAppClicked(config) }
                    val listener = SharedStateHolder.currentListener()
                    if (listener is LinkOptionsNavigationListener) {
                        listener.onDownloadAppButtonShown()
                    }
                }
                AppRedirectType.WEB_FLOW -> {
                    binding.pushProvisioningAppButton.isVisible = true
                    binding.pushProvisioningAppButton.setText(config.buttonTextString
                            ?: getString(R.string.push_provisioning_link_card_mini_app_clip_continue_to_website_button))
                    binding.pushProvisioningAppButton.setOnClickListener { onWebFlowClicked(config) }
                    val listener = SharedStateHolder.currentListener()
                    if (listener is LinkOptionsNavigationListener) {
                        listener.onContinueToWebsiteButtonShown()
                    }
                }
                else -> {
                    binding.pushProvisioningAppButton.isVisible = false
                }
            }
        })

        viewModel.consentDialogEvent.observe(viewLifecycleOwner, Observer { info ->
            val ctx = context
            if (ctx != null) {
                val dialog = AlertDialog.Builder(ctx)
                        .setTitle(info.title)
                        .setMessage(info.message)
                        .setNegativeButton(getString(R.string.push_provisioning_dialog_button_cancel)) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            // Cancel reports the wallet code back; OK proceeds by selecting the
                            // provisioning type for the same code.
                            viewModel.onConsentCancelled(info.walletCode)
                        }
                        .setPositiveButton(getString(R.string.push_provisioning_dialog_button_ok)) { dialogInterface, _ ->
                            dialogInterface.dismiss()
                            viewModel.selectProvisionType(info.walletCode)
                        }
                        .create()
                // `AlertDialog` buttons exist only once the dialog is shown, so the colours are
                // applied in the show listener instead of right after `create()`.
                dialog.setOnShowListener {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setTextColor(ContextCompat.getColor(ctx, R.color.vdca_mep_default_hyperlink_color))
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTextColor(ContextCompat.getColor(ctx, R.color.vdca_mep_default_hyperlink_color))
                }
                dialog.show()
            }
        })

        // The view model call runs only after the bubble has sprung out, swapped to the Google Pay
        // image and sprung back, through the callback chain in `showLinkBubble`.
        viewModel.googlePayEvent.observe(viewLifecycleOwner, Observer { result ->
            val drawable = context?.getDrawable(R.drawable.push_provisioning_ic_google_pay_bubble)
            showLinkBubble(drawable) { viewModel.launchGooglePay(result) }
        })

        // Same sequence as the Google Pay event, with the Samsung Pay bubble image.
        viewModel.samsungPayEvent.observe(viewLifecycleOwner, Observer { result ->
            val drawable = context?.getDrawable(R.drawable.push_provisioning_ic_samsung_pay_bubble)
            showLinkBubble(drawable) { viewModel.launchSamsungPay(result) }
        })

        // Only `true` changes views; a later `false` does not hide the banner again.
        viewModel.noWalletsEvent.observe(viewLifecycleOwner, Observer { noWallets ->
            if (noWallets) {
                binding.activityLinkOptionsLoadingTextV2.isVisible = false
                binding.noWalletsBanner.isVisible = true
                slideInView(binding.noWalletsBanner)
            }
        })

        // Registered on every `observeViewModel` call; dismissing a global status message returns
        // the bubble to its default image.
        GlobalStatusMessage.setOnDismissListener { showDefaultBubble() }
    }

    private fun onDownloadAppClicked(config: AppRedirectButtonConfig) {
        // When detached nothing happens, not even the listener notification.
        if (context != null) {
            val listener = SharedStateHolder.currentListener()
            if (listener is LinkOptionsNavigationListener) {
                listener.onDownloadAppClicked()
            }
            // The intent action is rebuilt at runtime by `decodeRedirectString` from arguments
            // computed by platform calls, then interned before the `Intent` is built with the
            // config's URL.
            val action = arrayOfNulls<Any>(1)
            decodeRedirectString(-66 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                    (51 - KeyEvent.getModifierMetaStateMask().toByte()).toShort(),
                    TypedValue.complexToFloat(0).compareTo(0.0f).toByte(),
                    -519885953 - android.os.Process.getGidForName(""),
                    TextUtils.indexOf("", '0') - 1226420290, action)
            startActivity(Intent((action[0] as String).intern(), Uri.parse(config.buttonActionUrl)))
        }
    }

    /**
     * Unlike `onDownloadAppClicked` there is no context check; the listener is notified and the
     * intent started unconditionally.
     */
    private fun onWebFlowClicked(config: AppRedirectButtonConfig) {
        val listener = SharedStateHolder.currentListener()
        if (listener is LinkOptionsNavigationListener) {
            listener.onContinueToWebsiteClicked()
        }
        val action = arrayOfNulls<Any>(1)
        // Same construction as the download path with its own argument expressions; the decoded
        // action goes into an `Intent` with `buttonActionUrl`.
        decodeRedirectString(-68 - KeyEvent.getModifierMetaStateMask().toByte(),
                ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 52).toShort(),
                (ViewConfiguration.getEdgeSlop() shr 16).toByte(),
                -519885952 + (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                -1226420291 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L), action)
        startActivity(Intent((action[0] as String).intern(), Uri.parse(config.buttonActionUrl)))
    }

    // ---- Animations ----

    private fun showBubbleAnimated() {
        // Resets the pivot, then springs the bubble in; visibility is set in the completion
        // callback that `springIn` receives.
        binding.activityLinkCardOptionsLinkBubbleV2?.let {
            SpringAnimator.resetPivot(binding.activityLinkCardOptionsLinkBubbleV2)
            SpringAnimator.springIn(binding.activityLinkCardOptionsLinkBubbleV2, {
                binding.activityLinkCardOptionsLinkBubbleV2.isVisible = true
            })
        }
    }

    /**
     * Chain: spring the bubble out, then in the out-callback swap the image and spring-reset it,
     * then run `function` once the reset finishes.
     */
    private fun showLinkBubble(drawable: Drawable?, function: () -> Unit) {
        SpringAnimator.resetPivot(binding.activityLinkCardOptionsLinkBubbleV2)
        SpringAnimator.springOut(binding.activityLinkCardOptionsLinkBubbleV2, {
            setLinkBubble(drawable) { function() }
        })
    }

    /**
     * Passes an empty action, so only the image swap and animation happen; a null drawable clears
     * the image.
     */
    fun showDefaultBubble() {
        val drawable = context?.getDrawable(R.drawable.push_provisioning_ic_link_bubble)
        showLinkBubble(drawable) {}
    }

    private fun setLinkBubble(drawable: Drawable?, function: () -> Unit) {
        binding.activityLinkCardOptionsLinkBubbleV2.setImageDrawable(drawable)
        SpringAnimator.resetPivot(binding.activityLinkCardOptionsLinkBubbleV2)
        SpringAnimator.springReset(binding.activityLinkCardOptionsLinkBubbleV2, {
            function()
        })
    }

    /** The TLCM screen opens over this one: the link bubble goes back to its default. */
    fun onTlcmScreenOpened() {
        showDefaultBubble()
    }

    /** The card was added to a wallet: the link bubble shows the success state. */
    fun onProvisioningSucceeded() {
        showSuccessBubble()
    }

    /**
     * Unlike `showLinkBubble`, the image is replaced immediately with no spring-out first, then
     * animated in; nothing happens when detached.
     */
    fun showSuccessBubble() {
        context?.let { ctx ->
            binding.activityLinkCardOptionsLinkBubbleV2
                    .setImageDrawable(ctx.getDrawable(R.drawable.push_provisioning_ic_success_bubble))
            showBubbleAnimated()
        }
    }

    /**
     * Loads the slide-in animation and gives it the sine ease interpolator; a new animation object
     * is created on each call.
     */
    private fun revealWalletList() {
        val revealAnim = AnimationUtils.loadAnimation(context, R.anim.vdca_provisioning_slide_in_right)
        revealAnim.setInterpolator(context, R.anim.ease_in_out_sine_interpolator)
        binding.pushProvisioningSupportedWalletListRecyclerviewV2.startAnimation(revealAnim)
    }

    /**
     * The same animation as `revealWalletList`, applied to any view passed in.
     */
    private fun slideInView(view: View) {
        val revealAnim = AnimationUtils.loadAnimation(context, R.anim.vdca_provisioning_slide_in_right)
        revealAnim.setInterpolator(context, R.anim.ease_in_out_sine_interpolator)
        view.startAnimation(revealAnim)
    }

    // ---- Card Art ----

    private fun loadCardArt(url: String?) {
        // The placeholder comes from `cardArtUrl`, with the default card-art drawable given as the
        // fallback resource.
        val placeholder = loadDrawable(binding.activityLinkCardOptionsCardArtV2.context,
                cardArtUrl,
                R.drawable.img_default_card_art)
        // Every path calls `refreshWallets2` once after the art settles: a blank URL right away, a
        // load on success or on error, so the wallet refresh waits for the card art.
        if (url.isNullOrBlank()) {
            binding.activityLinkCardOptionsCardArtV2.setImageDrawable(placeholder)
            viewModel.refreshWallets2()
            return
        }
        val imageLoader2 = picassoLazy.value.load(url)

        // The same placeholder serves while loading and on failure, so a failed load still leaves
        // art on screen.
        imageLoader2.placeholder(placeholder)
                .error(placeholder)
                .into(binding.activityLinkCardOptionsCardArtV2, object : Callback {
                    override fun onSuccess() {
                        viewModel.refreshWallets2()
                    }

                    override fun onError(e: java.lang.Exception?) {
                        viewModel.refreshWallets2()
                    }

                })
    }

    /**
     * Stops an in-flight load into the card-art view so its callback does not fire against a
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        picassoLazy.value.cancelRequest(binding.activityLinkCardOptionsCardArtV2)
    }

    companion object {
        /**
         * Prefixed to `HttpLogger` messages in the wallet observers.
         */
        private const val TAG = ""

        /**
         * Read by `decodeString` (index 1 as seed) and by `decodeMethodName` as its table of
         * successive differences.
         */
        @JvmField
        val nameTable: ByteArray = byteArrayOf()

        @JvmField
        val nameTableSeed = 242

        /**
         * Source selectors for `decodeString`: `useByteSource` is checked first, then
         * `useCharSource`, and only when both are false are the `codes` used.
         */
        private var useByteSource = true
        private var useCharSource = true
        /**
         * Passed to a reflected one-int method in `decodeString`; the result is the key subtracted
         * from every output char.
         */
        private var charSeed = 904479291
        /**
         * When non-null, each entry is remapped through a reflected method on every call; the
         * field itself is never replaced.
         */
        private var charTable: CharArray? = charArrayOf()

        /**
         * Table entries, `redirectKey` and `redirectSeed` are XORed with this constant and
         * truncated to the needed width before use.
         */
        private const val MASK = -0x49061DDB371C50B6L
        private var redirectShortTable: ShortArray? = null
        private var redirectSeed = -924602601
        private var redirectKey = -2114314487
        private var redirectBuilderSeed = -702579797
        private var redirectByteTable: ByteArray? = byteArrayOf()
        private val redirectNameTable: ByteArray = byteArrayOf()
        private val redirectNameTableSeed = 90

        /**
         * Runs once when the companion is initialised; the returned value is discarded.
         */
        init {
            MotionEvent.axisFromString("")
        }

        // Rebuilds an obfuscated string into out[0].
        private fun decodeString(source: String?, codes: IntArray?, chars: String?, offset: Int, out: Array<Any?>) {
            // Remaps `charTable` through a reflected method, obtains a key from `charSeed`, then
            // reads the chosen input from last to first, using each value plus or minus `offset`
            // as an index into the remapped table and subtracting the key from the char found. The
            // result goes into `out[0]`.
            val charArray: CharArray? = chars?.toCharArray()
            val bytes: ByteArray? = source?.toByteArray(charset("ISO-8859-1"))
            val state = DecodeState6()
            var table = charTable
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val value = table[index]
                    // Each reflected method is looked up once and cached in
                    // `ReflectionCache.methods` under a fixed integer id; later calls reuse it.
                    val mappedValue = try {
                        val args = arrayOf<Any?>(value.code)
                        var method: Any? = ReflectionCache.methods.get(759987564)
                        if (method == null) {
                            val lookupClass = ReflectionCache.loadClass(36 - (android.os.Process.myTid() shr 22),
                                    1571 - ViewConfiguration.getScrollFriction().compareTo(0.0f),
                                    View.resolveSizeAndState(0, 0, 0).toChar()) as Class<*>
                            val seed = nameTable[1]
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seed.toInt(), seed, seed.toInt(), nameOut)
                            method = lookupClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(759987564, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // `Method.invoke` wraps a thrown exception in `InvocationTargetException`;
                        // rethrowing its cause surfaces the original exception, while lookup
                        // failures with no cause propagate unchanged.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = mappedValue
                }
                // Only the local `table` becomes the remapped copy, so the remapping is redone on
                // each call.
                table = mapped
            }
            val seedKey = charSeed
            val keyValue = try {
                val args = arrayOf<Any?>(seedKey)
                var method: Any? = ReflectionCache.methods.get(-395127224)
                if (method == null) {
                    method = (ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L) + 34,
                            1783 - View.MeasureSpec.getSize(0), (MotionEvent.axisFromString("") + 1).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-395127224, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Output is reversed: with three bytes, `result[0]` comes from `bytes[2]` and
            // `result[2]` from `bytes[0]`. Bytes are signed (-128..127), so a byte of -5 with an
            // offset of 130 reads index 125.
            if (useByteSource) {
                state.count = bytes!!.size
                val result = CharArray(state.count)
                state.index = 0
                while (state.index < state.count) {
                    result[state.index] = (table!![bytes[state.count - 1 - state.index] + offset].code - keyValue).toChar()
                    try {
                        // The loop never increments `state.index` itself; it depends on this
                        // reflected call, given `state` twice, to advance the index.
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methods.get(864139522)
                        if (method == null) {
                            val classIndex = TextUtils.getOffsetAfter("", 0) + 35
                            val classOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 1852
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.loadClass(classIndex, classOffset,
                                    (-1 - packedPositionForChild.compareTo(0L)).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                out[0] = String(result)
                return
            }
            if (useCharSource) {
                // The char path subtracts `offset` from each char code instead of adding it to a
                // byte.
                state.count = charArray!!.size
                val result = CharArray(state.count)
                state.index = 0
                while (state.index < state.count) {
                    result[state.index] = (table!![charArray[state.count - 1 - state.index].code - offset].code - keyValue).toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methods.get(864139522)
                        if (method == null) {
                            val classIndex = 34 - TextUtils.indexOf("", '0', 0, 0)
                            val classOffset = 1852 - Color.alpha(0)
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.loadClass(classIndex, classOffset,
                                    (packedPositionForChild.compareTo(0L) + 1).toChar()) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(864139522, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                out[0] = String(result)
                return
            }
            // Fallback path for `codes`; here the loop advances the index itself instead of
            // through reflection.
            state.count = codes!!.size
            val result = CharArray(state.count)
            state.index = 0
            while (state.index < state.count) {
                result[state.index] = (table!![codes[state.count - 1 - state.index] - offset].code - keyValue).toChar()
                state.index++
            }
            out[0] = String(result)
        }

        // Builds a reflected method name from the name table into out[0].
        private fun decodeMethodName(length: Int, seed: Byte, start: Int, out: Array<Any?>) {
            // The first byte is `71 - seed * 3` and each following byte is the previous one minus
            // `table[position]`, with `position` starting at `4 - start * 3`; `size` is `length *
            // 3 + 1`, so a length of 1 gives four bytes from three table reads.
            var value = 71 - seed * 3
            val table = nameTable
            val size = length * 3 + 1
            var position = 4 - start * 3
            val result = ByteArray(size)
            val last = size - 1
            var index: Int
            if (table == null) {
                position++
                index = 0
                value = -last + value
            } else {
                index = 0
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // Each byte is masked to 0..255 and used directly as a char code.
                    out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                val step = table[position]
                position++
                value = -step + value
            }
        }

        // Rebuilds an obfuscated redirect string into out[0].
        private fun decodeRedirectString(lengthKey: Int, shift: Short, mask: Byte, builderKey: Int, offset: Int, out: Array<Any?>) {
            // Obtains a length from a reflected two-int method applied to `lengthKey` and
            // `redirectSeed`. A result of -1 means the length itself is read from a table. A
            // positive length is then filled char by char into `builder`, and a non-positive one
            // leaves `out[0]` empty.
            val state = CharDecodeState()
            val builder = StringBuilder()
            val seed = redirectSeed
            var length = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = seed
                args[0] = lengthKey
                var method: Any? = ReflectionCache.methods.get(-1761808452)
                if (method == null) {
                    method = (ReflectionCache.loadClass(34 - TextUtils.lastIndexOf("", '0'),
                            1713 - Color.argb(0, 0, 0, 0),
                            (12248 - android.os.Process.getGidForName("")).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // In this case the length is recomputed from `redirectByteTable` when it is non-null,
            // otherwise from `redirectShortTable` at `offset` plus the masked key.
            val tableEncoded = length == -1
            if (tableEncoded) {
                var bytes = redirectByteTable
                if (bytes != null) {
                    val size = bytes.size
                    val mapped = ByteArray(size)
                    for (index in 0 until size) {
                        val value = bytes[index]
                        // Each table byte is passed through a reflected one-int method whose name
                        // is itself built by `decodeRedirectMethodName`.
                        mapped[index] = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method: Any? = ReflectionCache.methods.get(-682599614)
                            if (method == null) {
                                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                                val lookupClass = ReflectionCache.loadClass(36 - currentThreadTimeMillis.compareTo(-1L),
                                        173 - View.resolveSizeAndState(0, 0, 0), Color.green(0).toChar()) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeRedirectMethodName(0, 1, 0, nameOut)
                                method = lookupClass.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    bytes = mapped
                }
                if (bytes != null) {
                    val source = redirectByteTable
                    val key = redirectKey
                    // The index into the byte table comes from the same two-int method as the
                    // length, this time applied to `offset` and `redirectKey`.
                    val tableIndex = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = key
                        args[0] = offset
                        var method: Any? = ReflectionCache.methods.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(35 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                    KeyEvent.normalizeMetaState(0) + 1713,
                                    ((ViewConfiguration.getFadingEdgeLength() shr 16) + 12249).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // Both terms are XORed with `MASK` and the sum is truncated to a byte, so this
                    // length lies in -128..127; only a positive value produces output.
                    length = ((source!![tableIndex].toLong() xor MASK).toInt().toByte()
                            + (redirectSeed.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    length = ((redirectShortTable!![offset + (redirectKey.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort()
                            + (redirectSeed.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }
            if (length > 0) {
                // Reading starts at the high end and walks downward; the byte-table case starts
                // one position higher than the short-table case.
                val start = offset + length - 2 + (redirectKey.toLong() xor MASK).toInt()
                val extra = if (tableEncoded) 1 else 0
                state.position = start + extra
                val builderSeed = redirectBuilderSeed
                // The reflected four-argument method receives `state`, `builderKey`,
                // `redirectBuilderSeed` and `builder`, sets the first char in `state.current` and
                // returns the builder it appends to.
                val target = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = builderSeed
                    args[1] = builderKey
                    args[0] = state
                    var method: Any? = ReflectionCache.methods.get(-2088176149)
                    if (method == null) {
                        val lookupClass = ReflectionCache.loadClass(34 - android.os.Process.getGidForName(""),
                                1114 - (android.os.Process.myTid() shr 22),
                                ExpandableListView.getPackedPositionType(0L).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeRedirectMethodName(0, 0, 0, nameOut)
                        method = lookupClass.getMethod(nameOut[0] as String, Any::class.java,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methods.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (target as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = redirectByteTable
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    var index = 0
                    while (index < size) {
                        decoded[index] = (bytes[index].toLong() xor MASK).toInt().toByte()
                        index++
                    }
                    bytes = decoded
                }
                // The branch depends only on whether `redirectByteTable` is non-null; each step
                // still reads and unmasks the table entry directly.
                val byteEncoded = bytes != null
                state.count = 1
                // Counting starts at 1 because the first char is already appended, so the builder
                // ends with exactly `length` chars.
                while (state.count < length) {
                    if (!byteEncoded) {
                        val value = (redirectShortTable!![state.position--].toLong() xor MASK).toInt().toShort()
                        // Each char is the previous one plus `((entry + shift) xor mask)` at the
                        // table's width; e.g. previous 97, entry 3, shift 2, mask 0 gives 102.
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (redirectByteTable!![state.position--].toLong() xor MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // Empty when the final length was not positive.
            out[0] = builder.toString()
        }

        // Builds a reflected method name from the redirect name table into out[0].
        private fun decodeRedirectMethodName(length: Short, seed: Int, start: Int, out: Array<Any?>) {
            // `size` is `1 - length * 3`, so with the length of 0 that both callers pass the loop
            // writes `109 - seed` and returns before reading `table`; only larger sizes walk the
            // table as differences.
            var position = 3 - start * 3
            val size = 1 - length * 3
            val table = redirectNameTable
            var value = 109 - seed
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            if (table == null) {
                value = last + -value
            }
            while (true) {
                index++
                result[index] = value.toByte()
                position++
                if (index == last) {
                    // Bytes are masked to 0..255 and used directly as char codes, as in
                    // `decodeMethodName`.
                    out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                value += -table[position]
            }
        }
    }
}
