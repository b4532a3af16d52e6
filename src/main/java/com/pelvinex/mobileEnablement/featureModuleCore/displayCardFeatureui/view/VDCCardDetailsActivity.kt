/*
 * Shows a card's number, expiry and security code on a screen that blocks screenshots, driven by a
 * CardDetailsViewModel that loads the details and pushes loading state, timer text, visibility,
 * errors and a finish signal through LiveData observers. onCreate reads three extras written by
 * createBundle, builds the view model, binds the views, starts the first load and then registers
 * observers. Error dialogs route retry and dismiss back into the view model. The companion derives
 * every bundle key at run time through decodeString, which uses helper methods found by reflection
 * and cached by invokeCipherMethod.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.view

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.viewmodel.ViewModelFactory as CardDetailsViewModelFactory
import com.pelvinex.android.vdca.app.localization.LocaleHelper
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as DynamicLoader
import com.pelvinex.android.vdca.app.settings.LocaleSettings
import com.pelvinex.android.vdca.app.settings.SdkSettings
import com.pelvinex.android.vdca.app.dialog.DialogEvent
import com.pelvinex.android.vdca.app.dialog.ErrorDialogBuilder
import com.pelvinex.mobileEnablement.displayCardWeb.feature.headless.xmlheadless.util.PicassoDownloadManager as PicassoProvider
import com.pelvinex.android.vdca.app.carddetails4.CardDetailsViewModel
import com.pelvinex.android.vdca.app.carddetails4.getConfig
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 as ErrorData
import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode as ErrorType
import com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.model.CardDetailsRequest
import java.lang.reflect.Method

class VDCCardDetailsActivity : VDCBaseActivity() {
    private val TAG = VDCCardDetailsActivity::class.java.name
    private lateinit var cardDetailsRequest: CardDetailsRequest
    private lateinit var viewModel: CardDetailsViewModel
    private lateinit var cardArtImageView: ImageView
    private lateinit var vdcCardArtImageViewLayout: CardView
    private lateinit var progressBar: ProgressBar
    private lateinit var countDownTimerView: View
    private lateinit var imageViewProgressBar: ProgressBar
    private lateinit var vdcCardDetailsGroup: androidx.constraintlayout.widget.Group
    private lateinit var cvvLayout: View
    private lateinit var expiryLayout: View
    private lateinit var cardNumberLayout: View

    /**
     * Shared by every card art load: a successful load hides only the small image spinner, while a
     * failed load hides the whole card art frame, so no empty placeholder is left on screen.
     */
    private val picassoCallback = object : com.squareup.picasso.Callback {
        override fun onSuccess() {
            imageViewProgressBar.visibility = View.GONE
        }

        override fun onError(e: Exception) {
            vdcCardArtImageViewLayout.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE is set before any content is attached, so the window is excluded from
        // screenshots and non-secure displays from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE)
        var intent = getIntent()
        var bundle = intent.getExtras()
        if (bundle != null) {
            // The key expression matches the one in createBundle exactly, so both sides must be
            // changed together. The default of true means a bundle without this flag still gets
            // the slide animation.
            var nextTransition = bundle.getBoolean(decodeString(View.getDefaultSize(0, 0) + 29, (Drawable.resolveOpacity(0, 0) + 22).toByte(), "").intern(), true)
            if (nextTransition) overridePendingTransition(R.anim.vdc_slide_in_right, R.anim.vdc_slide_out_left) else overridePendingTransition(0, 0)
            var jsonObject : CardDetailsRequest? = null
            // The request is read under the second key createBundle writes. Later lines use
            // cardDetailsRequest and viewModel unconditionally, so the activity needs extras
            // holding a request; otherwise the lateinit access throws.
            jsonObject = bundle.getParcelable(decodeString(18 - View.MeasureSpec.getMode(0), (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 18).toByte(), "").intern())
            val maxVolume = AudioTrack.getMaxVolume()
            // The int createBundle stores as displaySeconds is read here (0 if absent) and handed
            // to the view model factory.
            val userImageId = bundle.getInt(decodeString(24 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1), ((android.os.Process.myTid() shr 22) + 15).toByte(), "").intern())
            // cardDetailsRequest is assigned only when the parcelable was present; a missing
            // request leaves it uninitialized.
            jsonObject?.let {
                cardDetailsRequest = jsonObject
            }
            // ViewModelProvider returns the same view model instance when this activity is
            // recreated, so loaded details and timer state survive recreation.
            viewModel = androidx.lifecycle.ViewModelProvider(this, CardDetailsViewModelFactory(this.application,userImageId)).get(CardDetailsViewModel::class.java)
        }
        // updateView needs the inflated layout, so it must run after setContentView.
        setContentView(R.layout.vdc_card_details_activity)
        updateView()

        // These lookups follow setContentView; each !! throws if the layout lacks the id.
        vdcCardArtImageViewLayout = findViewById(R.id.vdcCardArtImageView_layout)!!
        cardArtImageView = findViewById(R.id.vdcCardArtImageView)!!
        imageViewProgressBar = findViewById(R.id.image_progress_loader)!!
        progressBar = findViewById(R.id.progress_loader)!!
        countDownTimerView = findViewById(R.id.vdcCountdownTimerView)!!
        vdcCardDetailsGroup = findViewById(R.id.vdcCardDetailsGroup)!!
        cvvLayout = findViewById(R.id.cvv_layout)!!
        expiryLayout = findViewById(R.id.expiry_layout)!!
        cardNumberLayout = findViewById(R.id.card_number_layout)!!

        // Details are loaded only on first creation. After recreation the retained view model
        // already holds them, and the observers registered next replay its current values.
        if (savedInstanceState == null) this.viewModel.loadCardDetails(cardDetailsRequest)
        setupObservers()
        // configure runs on every creation, after the observers exist, so any values it emits
        // reach the views.
        viewModel.configure(cardDetailsRequest.getConfig())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val locale = newConfig.locales[0]
        // The stored language is chosen by LocaleHelper from the SDK's configured language and the
        // new locale's language, and only when the configuration has a first locale.
        locale?.let { LocaleSettings.getInstance().setLanguage((LocaleHelper.resolveLanguage(SdkSettings.getInstance().getLanguage(), LocaleHelper.getLanguage(locale)))) }
        // The labels are re-read so they follow the language just set.
        updateView()
    }

    /**
     * Sets the static labels from LocaleHelper's localized context rather than the activity's own
     * resources. It is called from onCreate and onConfigurationChanged and touches only label
     * views, not card values.
     */
    fun updateView() {
        findViewById<com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView>(R.id.card_number_textview)!!.text = LocaleHelper.getLocalizedContext(this).getString(R.string.vdc_card_number)
        findViewById<com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView>(R.id.vdcCardDetailsDescription)!!.text = LocaleHelper.getLocalizedContext(this).getString(R.string.vdc_card_number_info_text)
        findViewById<com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView>(R.id.vdcCardDetailsTimerText)!!.text = LocaleHelper.getLocalizedContext(this).getString(R.string.vdc_timer_text)
        findViewById<com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView>(R.id.vdcCardNumberLabel)!!.text = LocaleHelper.getLocalizedContext(this).getString(R.string.vdc_card_number)
        findViewById<com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView>(R.id.vdcExpiresLabel)!!.text = LocaleHelper.getLocalizedContext(this).getString(R.string.vdc_expires)
        findViewById<com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView>(R.id.vdcSecurityCodeLabel)!!.text = LocaleHelper.getLocalizedContext(this).getString(R.string.vdc_security_code)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super runs first, then the view model is told about the back navigation.
        viewModel.onBack()
    }

    private fun setupObservers() {
        // A finish event from the view model closes the screen regardless of its payload.
        viewModel.getFinishEvent().observe(this, androidx.lifecycle.Observer { _ -> finish() })
        viewModel.getGenericError().observe(this, androidx.lifecycle.Observer { error -> createGenericErrorDialog(error) })
        viewModel.getDismissError().observe(this, androidx.lifecycle.Observer { error -> createDismissErrorDialog(error) })
        // When the visibility flag is true, the card art frame is shown and the image is fetched
        // from the view model's URL, with a placeholder until Picasso reports through
        // picassoCallback.
        viewModel.getCardDetailsVisible().observe(this, androidx.lifecycle.Observer { isPreLive ->
            if (isPreLive) {
                vdcCardArtImageViewLayout.visibility = View.VISIBLE
                PicassoProvider.getInstance(this, viewModel.getCardArtUrl()).load(viewModel.getCardArtUrl()).placeholder(R.drawable.ic_rectangle).into(cardArtImageView, picassoCallback)
            }
        })
        // The timer view is looked up on every update instead of being cached in a field.
        viewModel.getTimerText().observe(this, androidx.lifecycle.Observer { s -> findViewById<com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView>(R.id.vdcCardDetailsTimer)!!.text = s })
        // The three value views are filled from each new details object. The card number goes
        // through the view model's formatter, and the expiry is month followed by year with no
        // separator.
        viewModel.getCardDetails().observe(this, androidx.lifecycle.Observer { details ->
            findViewById<com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView>(R.id.vdcSecurityCodeValue)!!.text = details.cvv
            findViewById<com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView>(R.id.vdcExpiresValue)!!.text = details.expiration.month.toString() + "" + details.expiration.year
            findViewById<com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView>(R.id.vdcCardNumberValue)!!.text = viewModel.formatCardNumber(details.cardNumber)
        })
        // The full-screen loader follows the loading flag; the image spinner is handled separately
        // by picassoCallback.
        viewModel.getLoading().observe(this, androidx.lifecycle.Observer { isInProgress -> progressBar.visibility = if (isInProgress) View.VISIBLE else View.GONE })
        // The description depends on the visibility flag's value at the moment the timer
        // description changes. While details are hidden the generic timer text is used instead of
        // the view model's description.
        viewModel.getTimerContentDescription().observe(this, androidx.lifecycle.Observer { s ->
            if (viewModel.getCardDetailsVisible().value == true)
                countDownTimerView.contentDescription = viewModel.getTimerContentDescription().value
            else
                countDownTimerView.contentDescription = LocaleHelper.getLocalizedContext(this).getString(R.string.vdc_timer_text)
        })
        // A second observer on the same flag toggles the details group. When shown, each row's
        // accessibility description comes from the view model; when hidden, the rows announce only
        // their labels.
        viewModel.getCardDetailsVisible().observe(this, androidx.lifecycle.Observer { showCardDetails ->
            if (showCardDetails) {
                vdcCardDetailsGroup.visibility = View.VISIBLE
                cvvLayout.setContentDescription(viewModel.getCvvContentDescription())
                expiryLayout.setContentDescription(viewModel.getExpiryContentDescription())
                cardNumberLayout.setContentDescription(viewModel.getCardNumberContentDescription())
            } else {
                vdcCardDetailsGroup.visibility = View.GONE
                // These rows are looked up again by id, although the same views are held in
                // cvvLayout, expiryLayout and cardNumberLayout.
                findViewById<View>(R.id.cvv_layout)!!.contentDescription = LocaleHelper.getLocalizedContext(this).getString(R.string.vdc_security_code)
                findViewById<View>(R.id.expiry_layout)!!.contentDescription = LocaleHelper.getLocalizedContext(this).getString(R.string.vdc_expires)
                findViewById<View>(R.id.card_number_layout)!!.contentDescription = LocaleHelper.getLocalizedContext(this).getString(R.string.vdc_card_number)
            }
        })
    }

    /**
     * A generic error dialog gets no custom message. Retry reloads with the same request held by
     * the activity, and dismiss reports the error back to the view model.
     */
    private fun createGenericErrorDialog(networkError: DialogEvent.GenericError) {
        ErrorDialogBuilder().create(networkError.alertDialogUseCase, this@VDCCardDetailsActivity, null, object : ErrorDialogBuilder.Listener {

            override fun onRetry(errorData: ErrorData) {
                viewModel.retryLoadCardDetails(cardDetailsRequest)
            }

            override fun onDismiss(errorData: ErrorData) {
                viewModel.dismissError(errorData)
            }
        }, networkError.error).show()
    }

    private fun createDismissErrorDialog(errorData: DialogEvent.GenericError) {
        // Unlike the generic dialog, this one passes a message chosen by getAlertMessage, and its
        // retry callback does nothing, so dismissing is its only effect.
        ErrorDialogBuilder().create(errorData.alertDialogUseCase, this, getAlertMessage(errorData.error), object : ErrorDialogBuilder.Listener {

            override fun onRetry(errorData: ErrorData) {
                // No action needed here
            }

            override fun onDismiss(errorData: ErrorData) {
                viewModel.dismissError(errorData)

            }
        }, errorData.error).show()
    }

    /**
     * Get the respective error message according to the error model
     *
     * @param errorData error data object
     * @return respective error message
     */
    private fun getAlertMessage(errorData: ErrorData): String {
        // The type is compared by identity, so only the NetworkFailure instance gets the
        // no-network text; every other type falls back to the generic message.
        return if (errorData.type === ErrorType.NetworkFailure) getString(R.string.vdc_no_network_error) else getString(R.string.vdc_generic_error)
    }

    override fun onStart() {
        super.onStart()
        getWindow().getDecorView().setSystemUiVisibility(WindowManager.LayoutParams.FLAG_SECURE)
        // The toolbar becomes the support action bar on each start, showing the up arrow and no
        // title.
        val actionBar = findViewById<Toolbar>(R.id.vdcLeftNavigation)
        setSupportActionBar(actionBar)

        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowTitleEnabled(false)
    }

    companion object {
        /** The extras [onCreate] reads: the slide-in flag, the card details request and the display time in seconds. */
        fun createBundle(request: CardDetailsRequest, displaySeconds: Int, transition: Boolean): Bundle {
            // The three keys are built with the same decodeString calls that onCreate uses to read
            // them, so the argument expressions in both places must stay identical.
            val bundle = Bundle()
            bundle.putBoolean(decodeString(View.getDefaultSize(0, 0) + 29, (Drawable.resolveOpacity(0, 0) + 22).toByte(), "").intern(), transition)
            bundle.putParcelable(decodeString(18 - View.MeasureSpec.getMode(0), (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 18).toByte(), "").intern(), request)
            val maxVolume = AudioTrack.getMaxVolume()
            bundle.putInt(decodeString(24 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1), ((android.os.Process.myTid() shr 22) + 15).toByte(), "").intern(), displaySeconds)
            return bundle
        }

        /**
         * Input to decodeMethodName, read by offset after the first byte is written.
         */
        private val methodNameData = byteArrayOf()
        /**
         * Source characters that decodeString turns, one by one, into the grid alphabet through a
         * reflected char-mapping method.
         */
        private val cipherAlphabet = charArrayOf()
        /**
         * Passed through the same mapping method; the resulting char code is the grid width used
         * by decodeString.
         */
        private const val cipherKey = '\uf195'

        /**
         * Resolves an encoded string by pairing its characters against the cipher alphabet,
         * using helper methods that are looked up by reflection and cached.
         */
        private fun decodeString(length: Int, offset: Byte, encoded: String): String {
            // The encoded text is read by index up to length, so it must hold at least length
            // characters.
            val input = encoded.toCharArray()
            // One CipherState holds the current pair, its row and column positions and the loop
            // index; the reflected helpers receive it and write into it.
            val state = CipherState()
            val intType = Int::class.javaPrimitiveType
            val objectType = Any::class.java
            val source = cipherAlphabet
            // Each alphabet character is the reflected method applied to the matching source
            // character's code.
            val alphabet = CharArray(source.size) { index ->
                invokeCipherMethod(
                    724723540,
                    {
                        DynamicLoader.loadClass(
                            43 - SystemClock.elapsedRealtime().compareTo(0L),
                            932 - Color.alpha(0),
                            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 19643).toChar()
                        ) as Class<*>
                    },
                    { decodeMethodName(-1, 1, 0) },
                    arrayOf<Class<*>?>(intType),
                    arrayOf<Any?>(source[index].code)
                ) as Char
            }
            // This call shares cache key 724723540 with the alphabet lookup, so once that entry is
            // cached this owner lambda never runs and the same method is reused.
            val key = invokeCipherMethod(
                724723540,
                {
                    val minVolume = AudioTrack.getMinVolume()
                    DynamicLoader.loadClass(
                        42 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        932 - Color.green(0),
                        ((ViewConfiguration.getTapTimeout() shr 16) + 19643).toChar()
                    ) as Class<*>
                },
                { decodeMethodName(-1, 1, 0) },
                arrayOf<Class<*>?>(intType),
                arrayOf<Any?>(cipherKey.code)
            ) as Char
            // keyCode is the grid width: a cell at row r and column c sits at alphabet index r *
            // keyCode + c.
            val keyCode = key.code
            val output = CharArray(length)
            val pairedLength: Int
            // With an odd length the last character has no partner, so it is only shifted back by
            // offset. For length 7, pairs cover indices 0 to 5 and index 6 is handled here.
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = input[pairedLength] - offset.toInt()
            } else {
                pairedLength = length
            }
            // Characters are taken two at a time; the loop index lives in state so the reflected
            // helpers can see it.
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.first = input[state.index]
                    state.second = input[state.index + 1]
                    // A pair of identical characters skips the grid and each is just shifted back
                    // by offset.
                    if (state.first != state.second) {
                        // This call returns a column and fills state's row and column fields,
                        // which the branches below read; nothing else in this method sets them.
                        val column = invokeCipherMethod(
                            1623842502,
                            {
                                DynamicLoader.loadClass(
                                    35 - TextUtils.indexOf("", "", 0),
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 653,
                                    ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 4392).toChar()
                                ) as Class<*>
                            },
                            { decodeMethodName(-1, 0, 0) },
                            arrayOf<Class<*>?>(
                                objectType, objectType, intType, objectType, objectType, intType,
                                objectType, objectType, intType, objectType, objectType, intType, objectType
                            ),
                            arrayOf<Any?>(
                                state, state, keyCode, state, state, keyCode,
                                state, state, keyCode, state, state, keyCode, state
                            )
                        ) as Int
                        // Same column: the first output index comes from another reflected helper,
                        // and the second is taken directly from the second character's row and
                        // column.
                        if (column == state.secondColumn) {
                            val firstIndex = invokeCipherMethod(
                                582223352,
                                {
                                    DynamicLoader.loadClass(
                                        -16777173 - Color.rgb(0, 0, 0),
                                        420 - (ViewConfiguration.getTouchSlop() shr 8),
                                        (View.getDefaultSize(0, 0) + 8634).toChar()
                                    ) as Class<*>
                                },
                                { decodeMethodName(-1, 2, 0) },
                                arrayOf<Class<*>?>(
                                    objectType, objectType, intType, intType, objectType, objectType,
                                    intType, intType, objectType, intType, objectType
                                ),
                                arrayOf<Any?>(
                                    state, state, keyCode, keyCode, state, state,
                                    keyCode, keyCode, state, keyCode, state
                                )
                            ) as Int
                            val secondIndex = state.secondRow * keyCode + state.secondColumn
                            output[state.index] = alphabet[firstIndex]
                            output[state.index + 1] = alphabet[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: each column moves one step left and wraps. With keyCode 5,
                            // column 0 becomes (0 + 4) % 5 = 4 and column 3 becomes 2.
                            state.firstColumn = (state.firstColumn + keyCode - 1) % keyCode
                            state.secondColumn = (state.secondColumn + keyCode - 1) % keyCode
                            output[state.index] = alphabet[state.firstRow * keyCode + state.firstColumn]
                            output[state.index + 1] = alphabet[state.secondRow * keyCode + state.secondColumn]
                        } else {
                            // Different row and column: each character keeps its row and takes the
                            // other's column, swapping the corners of their rectangle.
                            output[state.index] = alphabet[state.firstRow * keyCode + state.secondColumn]
                            output[state.index + 1] = alphabet[state.secondRow * keyCode + state.firstColumn]
                        }
                    } else {
                        output[state.index] = state.first - offset.toInt()
                        output[state.index + 1] = state.second - offset.toInt()
                    }
                    state.index += 2
                }
            }
            // Every output character, including the odd tail and identical pairs, is XORed with
            // the same constant as the last step.
            for (position in 0 until length) {
                output[position] = (output[position].code xor 0x359a).toChar()
            }
            return String(output)
        }

        // Looks up (and caches) a static helper method, then calls it, rethrowing the underlying cause.
        private fun invokeCipherMethod(
            cacheKey: Int,
            owner: () -> Class<*>,
            methodName: () -> String,
            parameterTypes: Array<Class<*>?>,
            args: Array<Any?>
        ): Any? {
            // The owner and name lambdas run only on a cache miss, so each cache key resolves its
            // method once and later calls skip reflection lookup.
            try {
                var method = DynamicLoader.methodCache.get(cacheKey)
                if (method == null) {
                    val ownerClass = owner()
                    // getMethod finds only public methods, and invoke with a null receiver
                    // requires the method to be static.
                    method = ownerClass.getMethod(methodName(), *parameterTypes)
                    DynamicLoader.methodCache.put(cacheKey, method)
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps a helper's own exception in InvocationTargetException;
                // rethrowing the cause lets callers see the original exception, and any other
                // failure is rethrown as is.
                throw e.cause ?: e
            }
        }

        private fun decodeMethodName(start: Int, seed: Byte, count: Int): String {
            // The result length is 1 - 2 * count, so count 0 gives a single character, and a count
            // of 1 or more gives a negative size, which ByteArray rejects.
            val length = 1 - count * 2
            var value = seed + 66
            var index = start + 4
            val data = methodNameData
            val bytes = ByteArray(length)
            var position = 0
            while (true) {
                // index is advanced before each byte is written but read only after that byte, so
                // with a length of 1 the loop returns before touching data.
                index++
                bytes[position] = value.toByte()
                if (++position == length) {
                    // Bytes are widened with and 0xff, so each becomes a char from 0 to 255 rather
                    // than a negative value.
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // Each following byte is the previous value minus the next data byte, truncated to
                // a byte when stored.
                value = -data[index] + value
            }
        }
    }

}
