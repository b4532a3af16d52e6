/*
 * Shows a card's number, expiry date and security code, with optional card art and a WebView, all
 * driven by ShowCardDetailsViewModel. In onCreate the view model is obtained and initialized from
 * intent extras. The views are then bound, and the WebView gets a client tied to the same view
 * model before it loads the view model's URL. Two coroutines then collect screen state, which
 * fills the fields and starts the card art download, and screen events, which open an error dialog
 * whose dismiss button reports back to the view model. The companion object turns encoded key
 * strings into plain strings through methods found by reflection and cached in
 * ClassResolver.methodCache.
 */
package com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebViewAssetLoader
import com.squareup.picasso.Callback
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.strings.StringDecoder
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.displayCardWeb.VisaSdkWebViewClient
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 as VDCError
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util.AlertDialogBuilder
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util.AlertDialogEvent
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util.PicassoDownloadManager
import com.pelvinex.mobileEnablement.featureGateway.BaseFeatureActivity
import com.pelvinex.secureScreens.SecureScreenGuard
import java.lang.reflect.Method
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Every lateinit view below is assigned in setViews, so any code that touches them must run after
 * setViews in onCreate.
 */
class ShowCardDetailsActivityXML : BaseFeatureActivity() {

    private lateinit var vdcCardNumberLabel: TextView
    private lateinit var vdcCardNumberValue: TextView
    private lateinit var vdcCardNumberLayout: TextView
    private lateinit var vdcCardDetailsDescription: TextView
    private lateinit var vdcCardDetailsTimerText: TextView

    private lateinit var vdcExpiresLabel: TextView
    private lateinit var vdcExpiresValue: TextView
    private lateinit var vdcSecurityCodeLabel: TextView
    private lateinit var vdcSecurityCodeValue: TextView
    private lateinit var vdcCardArtImageView: ImageView
    private lateinit var vdcCardArtProgressBar: ProgressBar
    private lateinit var vdcCardArtImageViewLayout: CardView

    private lateinit var wvCardDetail: WebView
    private lateinit var tvCardDetailsTimer: TextView
    private lateinit var clContainer: ConstraintLayout
    private lateinit var progress_loader: ProgressBar
    private lateinit var showCardDetailsViewModel: ShowCardDetailsViewModel
    /**
     * One callback instance serves every uploadCardImage call: success hides only the spinner so
     * the loaded art shows, and error hides the whole art container so a failed download leaves no
     * empty frame.
     */
    private val picassoCallback = object : Callback {
        override fun onSuccess() {
            vdcCardArtProgressBar.visibility = View.GONE

        }

        override fun onError(e: Exception) {
            vdcCardArtImageViewLayout.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInstance may return null, and the safe call then skips the guard; the matching
        // resumed call comes later in onResume.
        SecureScreenGuard.registry.getInstance()?.onActivityPaused(this)

        setContentView(R.layout.activity_show_card_details)

        // ViewModelProvider scopes the view model to this activity, so the same instance is
        // returned across configuration changes.
        showCardDetailsViewModel = ViewModelProvider(this@ShowCardDetailsActivityXML)[ShowCardDetailsViewModel::class.java]
        //To get extras from intent and initialize viewModel
        setPanUserGuid()
        //Initialize views
        setViews()
        //To set basic properties of webView
        setWebView()
        //To set Observers
        setObservers()
        //To set text on UI components
        setTexts()

    }

    override fun onResume() {
        super.onResume()
        SecureScreenGuard.registry.getInstance()?.onActivityResumed(this)
    }

    override fun onPause() {
        super.onPause()
        SecureScreenGuard.registry.getInstance()?.onActivityPaused(this)
    }

    /**
     * Method to initialize views on XML
     */
    private fun setViews() {
        // Each lookup ends in !!, so an id missing from activity_show_card_details fails here with
        // a NullPointerException rather than at first use.
        wvCardDetail = findViewById(R.id.wvCardDetail)!!
        tvCardDetailsTimer = findViewById(R.id.tvCardDetailsTimer)!!
        vdcCardNumberLabel = findViewById(R.id.vdcCardNumberLabel)!!
        vdcCardNumberValue = findViewById(R.id.vdcCardNumberValue)!!
        vdcExpiresLabel = findViewById(R.id.vdcExpiresLabel)!!
        vdcExpiresValue = findViewById(R.id.vdcExpiresValue)!!
        vdcSecurityCodeLabel = findViewById(R.id.vdcSecurityCodeLabel)!!
        vdcSecurityCodeValue = findViewById(R.id.vdcSecurityCodeValue)!!
        // Declared as a TextView, so the layout must have a TextView under this id or the
        // assignment fails.
        vdcCardNumberLayout = findViewById(R.id.vdcCardNumberLayout)!!
        vdcCardDetailsDescription = findViewById(R.id.vdcCardDetailsDescription)!!
        vdcCardDetailsTimerText = findViewById(R.id.vdcCardDetailsTimerText)!!
        vdcCardArtImageView = findViewById(R.id.vdcCardArtImageView)!!
        vdcCardArtProgressBar = findViewById(R.id.vdcCardArtProgressBar)!!
        vdcCardArtImageViewLayout = findViewById(R.id.vdcCardArtImageViewLayout)!!
        clContainer = findViewById(R.id.clContainer)!!
        progress_loader = findViewById(R.id.progress_loader)!!
    }

    /**
     * Method to set the strings on UI components
     */
    private fun setTexts() {
        // Only static labels are set here, and vdcCardNumberLayout and vdcCardNumberLabel get the
        // same string; the values come from updateCardData.
        vdcCardNumberLayout.text = getString(R.string.vdcw_card_number)
        vdcCardDetailsDescription.text = getString(R.string.vdcw_card_number_info_text)
        vdcCardDetailsTimerText.text = getString(R.string.vdcw_timer_text)
        vdcCardNumberLabel.text = getString(R.string.vdcw_card_number)
        vdcExpiresLabel.text = getString(R.string.vdcw_expires)
        vdcSecurityCodeLabel.text = getString(R.string.vdcw_security_code)
    }

    /**
     * Method to initialize observers on the UI
     */
    private fun setObservers() {
        // Collection runs in lifecycleScope until the activity is destroyed; collectLatest cancels
        // unfinished handling of an older state when a newer one arrives, and non-Success states
        // leave the fields as they were.
        lifecycleScope.launch {
            showCardDetailsViewModel.screenState.collectLatest { currentState ->
                (currentState as? ScreenState.Success)?.cardDetail?.let {
                    updateCardData(it)
                }
                (currentState as? ScreenState.Success)?.cardDetail?.cardArtUrl?.takeIf { it.isNotEmpty() }?.let {
                    uploadCardImage(it)
                }
            }
        }
        lifecycleScope.launch() {
            // Only ErrorEvent is acted on; every other event is dropped.
            showCardDetailsViewModel.screenEvent.collectLatest {
                when (it) {
                    is ScreenEvent.ErrorEvent -> {
                        createGenericErrorDialog(AlertDialogEvent.AlertErrorType.Error(it.error))
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Method to load the card art in the UI
     */
    private fun uploadCardImage(imageUrl: String) {
        // The container is shown before loading so the ic_rectangle placeholder is visible while
        // Picasso fetches; picassoCallback then hides either the spinner or the container.
        vdcCardArtImageViewLayout.visibility = View.VISIBLE
        PicassoDownloadManager.getInstance(this@ShowCardDetailsActivityXML, imageUrl).load(imageUrl)
            .placeholder(R.drawable.ic_rectangle).into(vdcCardArtImageView, picassoCallback)
    }

    /**
     * Method to update the card details on the UI
     */
    private fun updateCardData(cardDetail: CardDetail) {
        // Formatting of the number is left to the view model.
        vdcCardNumberValue.text = showCardDetailsViewModel.formatCardNumber(cardDetail.cardNumber)
        vdcExpiresValue.text = "${cardDetail.expiration.month}${(cardDetail.expiration.year)}"
        vdcSecurityCodeValue.text = cardDetail.cvv
    }

    /**
     * Method to create a generic alert dialog
     */
    private fun createGenericErrorDialog(alertType: AlertDialogEvent.AlertErrorType) {
        // The positive button triggers no view model call; only the negative button forwards the
        // error to the view model.
        val alertDialog: AlertDialog = AlertDialogBuilder().getGenericAlertDialog(
            use = alertType.alertDialogUseCase,
            context = this@ShowCardDetailsActivityXML,
            currentFocus = null,
            listener = object : AlertDialogBuilder.VDCGenericDialogListener {
                override fun onPositiveButtonClicked(error: VDCError) {
                }

                override fun onNegativeButtonClicked(error: VDCError) {
                    showCardDetailsViewModel.onDismissButtonClickedOnDismissError(error)
                }
            },
            error = alertType.error
        )
        alertDialog.currentFocus
        alertDialog.show()
    }

    /**
     * Method to set basic properties of the webView
     */
    private fun setWebView() {
        WebViewAssetLoader.Builder()
            .addPathHandler(
                decodeString("", 1),
                WebViewAssetLoader.AssetsPathHandler(this@ShowCardDetailsActivityXML)
            ).addPathHandler(
                decodeString("", 1),
                WebViewAssetLoader.ResourcesPathHandler(this@ShowCardDetailsActivityXML)
            ).build()

        // The client receives both the WebView and the view model, so page events can reach the
        // same view model that drives the screen.
        wvCardDetail.webViewClient = (VisaSdkWebViewClient(wvCardDetail, showCardDetailsViewModel))

        // JavaScript and DOM storage are on for the page, while every zoom setting below is off so
        // the page keeps a fixed scale.
        wvCardDetail.settings.javaScriptEnabled = true
        wvCardDetail.settings.loadWithOverviewMode = true
        wvCardDetail.settings.domStorageEnabled = true
        wvCardDetail.settings.builtInZoomControls = false
        wvCardDetail.settings.displayZoomControls = false
        wvCardDetail.settings.useWideViewPort = false
        wvCardDetail.settings.setSupportZoom(false)
        // This relies on setPanUserGuid having already called init earlier in onCreate; moving
        // setWebView first would load before the view model has its ids.
        wvCardDetail.loadUrl(showCardDetailsViewModel.getUrl())
    }

    /**
     * Reads three string extras; when extras are null or a key is absent, that value stays null
     * and is passed to init unchanged.
     */
    private fun setPanUserGuid() {

        var panRefGuid: String? = null
        var userId: String? = null
        var transactionId: String? = null
        // Each key is produced by decodeString at run time.
        intent?.extras?.let { panRefGuid = it.getString(decodeString("", 1)) }
        intent?.extras?.let { userId = it.getString(decodeString("", 1)) }
        intent?.extras?.let { transactionId = it.getString(decodeString("", 1)) }

        showCardDetailsViewModel.init(panRefGuid, userId, transactionId)
    }

    override fun onStart() {
        super.onStart()
        // Assigning replaces any other system UI flags; this flag requests dark status bar icons.
        this@ShowCardDetailsActivityXML.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Runs on every onStart, so the toolbar and up arrow are set again each time the activity
        // becomes visible.
        val topToolbar = findViewById<Toolbar>(R.id.vdcLeftNavigation)
        setSupportActionBar(topToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onBackPressed() {
        // super runs first, so the view model is notified after the default back handling has
        // started.
        super.onBackPressed()
        showCardDetailsViewModel.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow goes through the same path as the back key, so the view
                // model is notified either way.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private companion object {

        // Key mixed into every encoded string of this class
        private const val STRING_KEY = -1283690953888010880L

        /**
         * Byte steps that methodName adds between characters.
         */
        private val NAME_TABLE = byteArrayOf()

        /**
         * Resolves an encoded string through the reflective runtime decoder.
         */
        private fun decodeString(encoded: String, seed: Int): String {
            // state carries index and offset, and advanceMethod receives it through reflection.
            val state = StringDecoder()
            // The decoder key is STRING_KEY xored with a second constant; seed is passed through
            // unchanged.
            val chars = StringDecoder.decode(STRING_KEY xor -0x5b7ba18f802ed9b9L, encoded.toCharArray(), seed)
            // The first four chars act as a per-string mask and are never output: each later char
            // is xored with chars[index % 4]. For example, index 6 uses chars[2] and offset 2.
            state.index = 4
            // The loop body never writes state.index directly; it moves forward only through
            // advanceMethod.
            while (state.index < chars.size) {
                state.offset = state.index - 4
                val position = state.index
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                chars[position] = invokeUnwrapped {
                    // The reflective lookup runs once per cache key; later passes reuse the cached
                    // Method.
                    val charMethod = cachedMethod(95825501) {
                        (ClassResolver.resolveClass(36, 1534, '\u0000') as Class<*>).getMethod(
                            methodName(0, -1, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                    }
                    // A null receiver means the resolved method must be static.
                    charMethod.invoke(null, mixed, offset, STRING_KEY) as Char
                }
                invokeUnwrapped {
                    val advanceMethod = cachedMethod(184394216) {
                        (ClassResolver.resolveClass(35, 540, '\u0000') as Class<*>).getMethod(
                            methodName(1, -1, 0),
                            Any::class.java,
                            Any::class.java
                        )
                    }
                    advanceMethod.invoke(null, state, state)
                }
            }
            // The four mask chars are dropped, and intern makes equal results share one String
            // instance.
            return String(chars, 4, chars.size - 4).intern()
        }

        /**
         * On a miss, lookup runs and its result is stored under key, so the class and method
         * resolution cost is paid once per key.
         */
        private inline fun cachedMethod(key: Int, lookup: () -> Method): Method {
            var method = ClassResolver.methodCache[key]
            if (method == null) {
                method = lookup()
                ClassResolver.methodCache[key] = method
            }
            return method as Method
        }

        // Rethrows the cause of a failed reflective call when there is one
        private inline fun <T> invokeUnwrapped(block: () -> T): T {
            try {
                return block()
            } catch (e: Throwable) {
                // Reflective invoke wraps exceptions thrown by the target in
                // InvocationTargetException, so unwrapping the cause gives callers the real
                // exception.
                throw e.cause ?: e
            }
        }

        // Builds the name of a runtime decoder method from the name table
        private fun methodName(base: Int, offset: Int, blocks: Int): String {
            // With blocks = 0, as in both calls here, length is 1: the loop stores 119 - base and
            // breaks before reading NAME_TABLE, so the name is a single character.
            val length = blocks * 4 + 1
            val bytes = ByteArray(length)
            var value = 119 - base
            var position = offset + 4
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                position++
                if (index == length - 1) {
                    break
                }
                // Each later character is the previous value plus the next table byte, starting
                // from offset + 5.
                value += NAME_TABLE[position]
                index++
            }
            // Masking with 0xFF maps each byte to 0..255, so bytes above 127 do not become
            // negative char codes.
            return String(CharArray(length) { (bytes[it].toInt() and 0xFF).toChar() })
        }
    }
}
