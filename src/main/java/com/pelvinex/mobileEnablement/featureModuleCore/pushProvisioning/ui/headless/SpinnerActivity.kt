/*
 * Runs a screen that shows only a progress spinner while a view model carries out pushing a card
 * into the wallet chosen by the walletCode extra. start packs the card and wallet details into
 * intent extras. onCreate reads them back, takes the shared repository from ProvisioningState, and
 * builds a matching provider, navigator and view model; if any of those steps throws, the activity
 * finishes. After that, the view model's busyState shows or hides the spinner, its finishEvents
 * close the activity, and resume, configuration and activity-result callbacks are passed on to it.
 * The companion holds routines that turn stored char, int and byte data into the extra keys and
 * messages, looking up their helper methods by reflection and caching them in
 * RuntimeClasses.methods.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.ui.headless

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.android.vdca.app.cipher.BlockCipherState
import com.pelvinex.android.vdca.app.cipher.KeyStreamState
import com.pelvinex.android.vdca.app.cipher.PairCipherState
import com.pelvinex.android.vdca.app.cipher.StreamCipherState
import com.pelvinex.android.vdca.app.viewmodel2.AppViewModelFactory
import com.pelvinex.android.vdca.app.viewmodel2.EncryptPayloadViewModelFactory
import com.pelvinex.android.vdca.app.viewmodel2.ProvisionStatusViewModelFactory
import com.pelvinex.android.vdca.app.provisioning9.CardProvisioner as GooglePay
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.navigation7.ActivityLauncher as GooglePayNavigator
import com.pelvinex.android.vdca.app.navigation7.Navigator2 as Navigator
import com.pelvinex.android.vdca.app.navigation7.ScreenNavigator as SamsungPayNavigator
import com.pelvinex.android.vdca.app.provision.CardProvisioner
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningState
import com.pelvinex.android.vdca.app.samsungpay2.SamsungPayProvider
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as RuntimeClasses
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayProvisioner
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayWallet as SamsungPayWalletCreator
import com.pelvinex.android.vdca.app.provisioning5.BaseViewModel
import com.pelvinex.android.vdca.app.provisioning5.ProvisionCardViewModel
import com.pelvinex.android.vdca.app.provisioning5.ProvisioningViewModel
import com.pelvinex.android.vdca.app.provisioning5.ProvisioningViewModel2
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method

/**
 * Keeps the parsed extras in fields that the two lazies and createViewModel read, so onCreate must
 * fill them before either lazy or the view model is first used.
 */
class SpinnerActivity : AppCompatActivity() {

    /**
     * Read only by the VCEHPushProvision branch of createViewModel; a null value there logs an
     * error and throws.
     */
    private var walletName: String? = null
    /**
     * Selects the provider, navigator and view model; it is compared against ProvisionType names,
     * so it must hold one of those names exactly.
     */
    private var walletCode: String? = null
    private var walletCategory: String? = null
    /**
     * Stays empty when the extra is absent, because onCreate reads it with an empty default.
     */
    private var eventType: String = ""
    /**
     * Passed only to the Google Pay view model factory.
     */
    private var activatePendingToken = false
    /**
     * Left uninitialized when the intent has no extras; pushProvider then throws on first access
     * instead of failing with a lateinit error.
     */
    private lateinit var cardInformation: PushProvisioningModels.CardInformation
    /**
     * Assigned in onCreate after the extras are read; both provider branches read it, so
     * pushProvider must not be touched before that assignment.
     */
    private lateinit var pushProvisioningRepository: SamsungPayProvider

    /**
     * Built on first access, so the provider is created inside the try block of onCreate and any
     * failure here ends in finish().
     */
    private val pushProvider: CardProvisioner? by lazy {
        // Checks the lateinit field first so that a missing card produces this exception rather
        // than an uninitialized-property error.
        if (!this::cardInformation.isInitialized) {
            throw Exception(decryptProviderText("", 57618.toChar(), 0, "", "").intern())
        }
        // A null walletCode, or VCEHPushProvision, falls through to else and throws, because
        // neither has a provider here.
        when (walletCode) {
            // The Samsung provider gets the repository's provisioning model and a wallet object
            // built from the same repository.
            ProvisionType.SamsungPayPushProvision.name ->                 SamsungPayProvisioner(
                    application,
                    cardInformation,
                    pushProvisioningRepository.getProvisioningModel(),
                    SamsungPayWalletCreator(pushProvisioningRepository)
                )
            ProvisionType.GooglePayPushProvision.name -> {
                GooglePay(application, cardInformation, pushProvisioningRepository)
            }
            else -> {
                throw IllegalArgumentException(decryptProviderText("", 10151.toChar(), 0, "", "").intern())
            }
        }
    }
    /**
     * Reading navigator forces pushProvider and casts it to the concrete type of the same branch,
     * so both when blocks must keep matching cases or the cast fails.
     */
    private val navigator: Navigator? by lazy {
        when (walletCode) {
            ProvisionType.SamsungPayPushProvision.name -> SamsungPayNavigator(pushProvider!! as SamsungPayProvisioner)
            ProvisionType.GooglePayPushProvision.name    -> GooglePayNavigator(this, pushProvider!! as GooglePay)
            else -> {
                throw IllegalArgumentException(decryptNavigatorText("", 37172.toChar(), 0, "", "").intern())
            }
        }
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var viewModel: BaseViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain R.id.progressBar, because the next line asserts the lookup is
        // not null.
        setContentView(R.layout.activity_spinner)
        progressBar = findViewById<ProgressBar>(R.id.progressBar)!!

        // With no extras the whole block is skipped, leaving walletCode null and cardInformation
        // uninitialized.
        intent.extras?.let {
            // A missing card parcel throws here, before the try block, so this failure escapes
            // onCreate instead of finishing the activity.
            cardInformation = it.getParcelable<PushProvisioningModels.CardInformation>(decryptPairs("", 9).intern())
                ?: throw  Exception(decryptBlocks(intArrayOf(), 30).intern())
            // The keys read here must equal those written by start, although they come from
            // different decoding routines.
            walletCode = it.getString(decryptBlocks(intArrayOf(), 11).intern())
            walletName = it.getString(decryptPairs("", 11).intern())
            walletCategory = it.getString(decryptBlocks(intArrayOf(), 15).intern())
            // The two-argument getString returns the default when the key is missing or holds
            // null, so eventType is never null.
            eventType = it.getString(decryptBlocks(intArrayOf(), 10).intern(), "")
            // Defaults to false, matching the default of start.
            activatePendingToken = it.getBoolean(decryptBlocks(intArrayOf(), 14).intern(), false)
        }
        // Takes the repository held by ProvisioningState; this must happen before createViewModel,
        // which builds providers from it.
        pushProvisioningRepository = ProvisioningState.service

        // Any exception while building the view model or attaching observers closes the activity
        // instead of leaving an empty screen.
        try {
            createViewModel()
            setUpObservers()
        } catch (e: Exception) {
            finish()
        }
    }

    /**
     * Create view model for given activity with specific factory (it's needed for various constructors)
     */
    private fun createViewModel() {
        // Each branch pairs a factory with the view model class it can build; ViewModelProviders
        // returns an existing instance for this activity when there is one, so a recreated
        // activity keeps its view model.
        if (walletCode == ProvisionType.SamsungPayPushProvision.name) {
            viewModel =
                ViewModelProviders.of(
                    this,
                    AppViewModelFactory(
                        application,
                        pushProvider!! as SamsungPayProvisioner,
                        navigator!! as SamsungPayNavigator
                    )
                )
                    .get(ProvisioningViewModel2::class.java)

        } else if (walletCode == ProvisionType.GooglePayPushProvision.name) {
            // The Google Pay view model also receives the card, eventType and
            // activatePendingToken, which the Samsung branch does not pass.
            viewModel =
                ViewModelProviders.of(
                    this,
                    EncryptPayloadViewModelFactory(
                        application,
                        pushProvider!! as GooglePay,
                        pushProvisioningRepository,
                        cardInformation,
                        navigator!! as GooglePayNavigator,
                        eventType,
                        activatePendingToken
                    )
                )
                    .get(ProvisionCardViewModel::class.java)
        } else if (walletCode == ProvisionType.VCEHPushProvision.name) {
            // The VCEH branch needs no provider or navigator; it passes the card reference and
            // requires walletName, while walletCategory may be null.
            walletName?.let {
                viewModel =
                    ViewModelProviders.of(
                        this,
                        ProvisionStatusViewModelFactory(
                            application,
                            cardInformation.cardReference(),
                            it,
                            walletCategory,
                            eventType
                        )
                    )
                        .get(ProvisioningViewModel::class.java)
            }

                ?: run {
                    // Reached only when walletName is null; the exception propagates to onCreate,
                    // which then finishes the activity.
                    HttpLogger.e(decryptPairs("", 27).intern())
                    throw  Exception(decryptBlocks(intArrayOf(), 45).intern())
                }
        }
        // If walletCode matched none of the three names, viewModel is still unassigned and this
        // call throws, which onCreate catches by finishing.
        viewModel.loadData()
    }

    /**
     * Observe the progress and finish events of the view model
     */
    private fun setUpObservers() {
        // busyState carries a Boolean: true shows the spinner and false hides it.
        viewModel.busyState.observe(this, Observer {
            if (it) {
                showProgress()
            } else {
                hideProgress()
            }
        })
        // Any value emitted on finishEvents closes the activity; the value itself is ignored.
        viewModel.finishEvents.observe(this, Observer {
            finish()
        })
    }

    /**
     * Show progress spinner
     */
    private fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Hide progress spinner
     */
    private fun hideProgress() {
        // GONE rather than INVISIBLE, so the bar also stops taking layout space.
        progressBar.visibility = View.GONE
    }

    /**
     * Makes the activity translucent after a successful push tokenize or token activation
     * and passes every result on to the view model
     * @param requestCode code of the request that sent the result
     * @param resultCode status of the result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only successful push-tokenize and activate-token results change the window; other
            // request codes and failures skip this.
            REQUEST_CODE_PUSH_TOKENIZE, REQUEST_CODE_ACTIVATE_TOKEN -> if (resultCode == Activity.RESULT_OK) {
                // Runs before the view model sees the result, so the spinner and opaque background
                // are already gone when the view model reacts.
                makeActivityTranslucent()
            }
        }
        // Every result is forwarded, whatever its request code or status, so the view model
        // decides what each one means.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Call the state check of the view model on resume
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a launched activity, so the view model
        // can check its state each time the screen comes back.
        viewModel.onStart()
    }

    /**
     * Call the state check of the view model after a configuration change
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android delivers this only for changes the manifest declares as handled; otherwise the
        // activity is recreated and onResume makes the same call.
        viewModel.onStart()
    }

    /**
     * Make activity translucent after a successful result
     */
    private fun makeActivityTranslucent() {
        // Hides the spinner first so that nothing stays visible on the transparent background.
        hideProgress()
        window
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        const val REQUEST_CODE_CREATE_WALLET = 1001
        /**
         * This code and REQUEST_CODE_ACTIVATE_TOKEN are the two codes onActivityResult checks
         * before making the window transparent.
         */
        const val REQUEST_CODE_PUSH_TOKENIZE = 1000
        const val REQUEST_CODE_ACTIVATE_TOKEN = 1003
        const val REQUEST_CODE_DEFAULT_CARD = 1002

        /**
         * Used in decryptBlocks: 133 and 0x1f gives 5, so the name seed there is 5 and the offset
         * is 5 - 5 = 0.
         */
        private const val METHOD_NAME_SEED = 133

        /**
         * pairKey0 and pairKey2 are XORed with a 64-bit constant and cut to 16 bits before use,
         * while pairKey1 and pairKey3 are passed unchanged to the helper method.
         */
        private const val pairKey0 = '\uef8d'
        private const val pairKey1 = '\ucb6c'
        private const val pairKey2 = '\u05ab'
        private const val pairKey3 = '\ua1c3'
        /**
         * Read twice by decryptBlocks; each entry is passed through a helper method before use,
         * and at least 18 entries are needed because the rounds index keys[0] to keys[17].
         */
        private val blockKeys = intArrayOf()
        private val methodNameBytes = byteArrayOf()

        /**
         * The seed, mask and char are each XORed with the same 64-bit constant in
         * decryptProviderText before they affect an output char.
         */
        private const val providerSeed = 5467871839742809528L
        private const val providerMask = -1436343231
        private const val providerChar = '\u55b8'
        private val providerNameBytes = byteArrayOf()

        /**
         * The navigator's values are used exactly like the provider's, with the same XOR constant.
         */
        private const val navigatorSeed = 2380741248127384648L
        private const val navigatorMask = -583313992
        private const val navigatorChar = '\u55b8'
        private val navigatorNameBytes = byteArrayOf()

        /**
         * XORed with a different constant before being passed to KeyStreamState.expand, and passed
         * unchanged as the third argument of the per-char helper.
         */
        private const val keyStreamSeed = 489897693367807496L
        private val keyStreamNameBytes = byteArrayOf()

        /**
         * Starts the spinner activity in a new task with the given card and wallet details
         */
        fun start(
            context: Context,
            cardInformation: PushProvisioningModels.CardInformation,
            walletCode: String? = null,
            walletName: String? = null,
            walletCategory: String? = null,
            eventType: String = "",
            activatePendingToken: Boolean = false
        ) {
            // Each extra key comes from decryptKeyStream and must match the key onCreate reads for
            // the same value.
            val bundle = Bundle()
            bundle.putParcelable(decryptKeyStream("", 1).intern(), cardInformation)
            bundle.putString(decryptKeyStream("", 1).intern(), walletCode)
            bundle.putString(decryptKeyStream("", 1).intern(), walletName)
            bundle.putString(decryptKeyStream("", 1).intern(), walletCategory)
            bundle.putString(decryptKeyStream("", 1).intern(), eventType)
            bundle.putBoolean(decryptKeyStream("", 1).intern(), activatePendingToken)
            val intent = Intent(context, SpinnerActivity::class.java)
            intent.putExtras(bundle)
            // Needed because the caller's context may not be an Activity, and starting an activity
            // from any other context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        // Decodes a string stored as char pairs; the round helpers are looked up reflectively and cached
        private fun decryptPairs(encoded: String, length: Int): String {
            // Reads input two chars at a time, so an odd-length input would index past its end.
            val input = encoded.toCharArray()
            val state = PairCipherState()
            val output = CharArray(input.size)
            state.index = 0
            val pair = CharArray(2)
            // The loop never advances state.index itself; the reflected helper called at the end
            // of each pass receives state and is the only thing that moves it forward.
            while (state.index < input.size) {
                pair[0] = input[state.index]
                pair[1] = input[state.index + 1]
                // sum starts at 58224 and drops by 40503 each round, so it is 17721 after round 0
                // and -22782 after round 1; the same sequence is used for every pair.
                var sum = 58224
                for (round in 0 until 16) {
                    val second = pair[1]
                    val first = pair[0]
                    // Mixes the first char with the round sum and with its own value shifted left
                    // by 4 plus the low 16 bits of the transformed pairKey0.
                    val firstMix = (first.code + sum) xor
                        ((first.code shl 4) + (pairKey0.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val firstShift = first.code ushr 5
                    // The new second char comes from a static helper that gets the old second
                    // char, the mix, the first char shifted right by 5, and pairKey1.
                    val updatedSecond = try {
                        // The cache is keyed by number, so the first successful lookup fixes the
                        // method for every later pass and every other routine using the same key.
                        var method = RuntimeClasses.methods[430886635]
                        if (method == null) {
                            val type = RuntimeClasses.load(35, 1499, 17037.toChar()) as Class<*>
                            method = type.getMethod(
                                methodName(7, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            RuntimeClasses.methods[430886635] = method
                        }
                        (method as Method).invoke(null, second.code, firstMix, firstShift, pairKey1.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the helper's own exception in
                        // InvocationTargetException; rethrowing the cause lets callers see the
                        // original error.
                        throw e.cause ?: e
                    }
                    pair[1] = updatedSecond
                    val currentFirst = pair[0]
                    // The second half of the round uses the updated second char, so the order of
                    // the two halves cannot be swapped.
                    val secondMix = (updatedSecond.code + sum) xor
                        ((updatedSecond.code shl 4) + (pairKey2.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val secondShift = updatedSecond.code ushr 5
                    val updatedFirst = try {
                        var method = RuntimeClasses.methods[430886635]
                        if (method == null) {
                            val type = RuntimeClasses.load(35, 1499, 17037.toChar()) as Class<*>
                            method = type.getMethod(
                                methodName(7, 0, 0),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            RuntimeClasses.methods[430886635] = method
                        }
                        (method as Method).invoke(null, currentFirst.code, secondMix, secondShift, pairKey3.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = updatedFirst
                    sum -= 40503
                }
                // Both chars of the pair are written only after all 16 rounds finish.
                output[state.index] = pair[0]
                output[state.index + 1] = pair[1]
                try {
                    var method = RuntimeClasses.methods[665901706]
                    if (method == null) {
                        val type = RuntimeClasses.load(35, 1499, 17037.toChar()) as Class<*>
                        method = type.getMethod(methodName(8, 0, 0), Any::class.java, Any::class.java)
                        RuntimeClasses.methods[665901706] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so length must not exceed the input size.
            return String(output, 0, length)
        }

        // Decodes a string stored as 32-bit blocks; the round helpers are looked up reflectively and cached
        private fun decryptBlocks(data: IntArray, length: Int): String {
            val state = BlockCipherState()
            val chars = CharArray(4)
            // Each int yields two chars, so n ints give room for 2n chars; each pass consumes two
            // ints and writes four chars.
            val output = CharArray(data.size * 2)
            var sizedKeys = blockKeys
            val translatedKeys = IntArray(sizedKeys.size)
            // Every key is run through the same reflected one-argument helper before use.
            for (i in sizedKeys.indices) {
                val value = sizedKeys[i]
                translatedKeys[i] = try {
                    var method = RuntimeClasses.methods[-880962513]
                    if (method == null) {
                        val type = RuntimeClasses.load(36, 1534, '\u0000') as Class<*>
                        method = type.getMethod(methodName(9, 0, 0), Int::class.javaPrimitiveType)
                        RuntimeClasses.methods[-880962513] = method
                    }
                    (method as Method).invoke(null, value) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            sizedKeys = translatedKeys
            val keyCount = sizedKeys.size
            val keys = IntArray(keyCount)
            // The same key array is translated a second time, and this second copy is what fills
            // keys below; keyCount from the first copy limits how much is copied.
            var sourceKeys = blockKeys
            val translatedSourceKeys = IntArray(sourceKeys.size)
            for (i in sourceKeys.indices) {
                val value = sourceKeys[i]
                translatedSourceKeys[i] = try {
                    var method = RuntimeClasses.methods[-880962513]
                    if (method == null) {
                        val type = RuntimeClasses.load(36, 1534, '\u0000') as Class<*>
                        method = type.getMethod(methodName(9, 0, 0), Int::class.javaPrimitiveType)
                        RuntimeClasses.methods[-880962513] = method
                    }
                    (method as Method).invoke(null, value) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            sourceKeys = translatedSourceKeys
            System.arraycopy(sourceKeys, 0, keys, 0, keyCount)
            state.index = 0
            while (state.index < data.size) {
                // shr 16 followed by toChar keeps bits 16 to 31 and a plain toChar keeps the low
                // 16 bits; for 0x00410042 that gives 0x0041 and 0x0042.
                chars[0] = (data[state.index] shr 16).toChar()
                chars[1] = data[state.index].toChar()
                chars[2] = (data[state.index + 1] shr 16).toChar()
                chars[3] = data[state.index + 1].toChar()
                // Rebuilds each 32-bit half from its two chars, so left equals the original data
                // int, for example (0x0041 shl 16) + 0x0042 = 0x00410042.
                state.left = (chars[0].code shl 16) + chars[1].code
                state.right = (chars[2].code shl 16) + chars[3].code
                // Called once before the rounds and once after each block, so every block starts
                // with the keys in the order the previous block left them.
                BlockCipherState.reverseKeys(keys)
                for (round in 0 until 16) {
                    // Each round XORs left with keys[round], takes the reflected helper's result
                    // as the new right, and moves the old right into left.
                    state.left = state.left xor keys[round]
                    val mixed = BlockCipherState.mix(state.left)
                    val result = try {
                        var method = RuntimeClasses.methods[1896977270]
                        if (method == null) {
                            val type = RuntimeClasses.load(35, 1009, '\u0000') as Class<*>
                            // The name seed is the low five bits of METHOD_NAME_SEED, so changing
                            // that constant changes which helper method is looked up.
                            val seed = (METHOD_NAME_SEED and 0x1f).toByte()
                            val offset = (seed - 5).toByte()
                            method = type.getMethod(
                                methodName(seed.toInt(), offset.toInt(), offset.toInt()),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            RuntimeClasses.methods[1896977270] = method
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = result
                }
                // Swapping after the loop undoes the exchange made by the last round before the
                // final XORs with keys[16] and keys[17].
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                // ushr 16 keeps the high half without sign extension, which toChar would drop
                // anyway; the four chars are the two halves in big-endian order.
                chars[0] = (state.left ushr 16).toChar()
                chars[1] = state.left.toChar()
                chars[2] = (state.right ushr 16).toChar()
                chars[3] = state.right.toChar()
                BlockCipherState.reverseKeys(keys)
                // Writes at state.index * 2, so as state.index steps by whole ints, each block
                // lands right after the previous one.
                output[state.index * 2] = chars[0]
                output[state.index * 2 + 1] = chars[1]
                output[state.index * 2 + 2] = chars[2]
                output[state.index * 2 + 3] = chars[3]
                // As in decryptPairs, this reflected helper gets state twice and is the only step
                // that moves state.index forward.
                try {
                    var method = RuntimeClasses.methods[-2086988084]
                    if (method == null) {
                        val type = RuntimeClasses.load(35, 1219, 17292.toChar()) as Class<*>
                        method = type.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                        RuntimeClasses.methods[-2086988084] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(output, 0, length)
        }

        // Builds the name of a reflectively called helper method
        private fun methodName(seed: Int, offset: Int, count: Int): String {
            // With count 0 the length is 1, so the loop writes a single byte computed from seed
            // and returns before reading methodNameBytes.
            val length = count * 2 + 1
            val source = methodNameBytes
            var current = 111 - seed
            var index = offset * 2 + 4
            val bytes = ByteArray(length)
            var position = 0
            while (true) {
                // Each later byte is the previous one plus the next table entry, starting at
                // offset * 2 + 4, so the table holds differences, not characters.
                bytes[position] = current.toByte()
                if (++position == length) {
                    // ISO_8859_1 maps each byte to the char with the same code, so the name has
                    // exactly length chars.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = source[index]
                index++
                current += next
            }
        }

        // Decodes the messages of the push provider; the round helpers are looked up reflectively and cached
        private fun decryptProviderText(key: String, keyMask: Char, keyOffset: Int, table: String, data: String): String {
            val input = data.toCharArray()
            val tableChars = table.toCharArray()
            val keyChars = key.toCharArray()
            val state = StreamCipherState()
            val keyLength = keyChars.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // Only key char 0 is masked and only table char 2 is shifted, so key needs at least
            // four chars (index % 4 reaches 3) and table at least three.
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + keyOffset.toChar().code).toChar()
            val output = CharArray(input.size)
            state.index = 0
            // Each pass decodes one char; the first and second indexes come from two reflected
            // helpers that read state.
            while (state.index < input.size) {
                val first = try {
                    var method = RuntimeClasses.methods[604072804]
                    if (method == null) {
                        val type = RuntimeClasses.load(35, 540, '\u0000') as Class<*>
                        method = type.getMethod(providerMethodName(0, 1, 0), Any::class.java)
                        RuntimeClasses.methods[604072804] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val second = try {
                    var method = RuntimeClasses.methods[-848850641]
                    if (method == null) {
                        val type = RuntimeClasses.load(35, 1852, '\u0000') as Class<*>
                        method = type.getMethod("", Any::class.java)
                        RuntimeClasses.methods[-848850641] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Key chars are scaled by 32718, so a key char with code 1 gives 32718 and code 2
                // gives 65436, before being handed with a table char to a helper that updates
                // state.
                val keyValue = keyCopy[state.index % 4].code * 32718
                val tableValue = tableCopy[first]
                try {
                    var method = RuntimeClasses.methods[615826438]
                    if (method == null) {
                        val type = RuntimeClasses.load(35, 1009, '\u0000') as Class<*>
                        method = type.getMethod(
                            providerMethodName(0, 0, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        RuntimeClasses.methods[615826438] = method
                    }
                    (method as Method).invoke(null, state, keyValue, tableValue.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val secondKeyValue = keyCopy[second].code * 32718
                val secondTableValue = tableCopy[first]
                // The replacement char is written back into the table at second, and state.value
                // replaces the key char at second, so later passes see the updated key and table.
                val replacement = try {
                    var method = RuntimeClasses.methods[-180882360]
                    if (method == null) {
                        val type = RuntimeClasses.load(34, 69, 54458.toChar()) as Class<*>
                        method = type.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        RuntimeClasses.methods[-180882360] = method
                    }
                    (method as Method).invoke(null, secondKeyValue, secondTableValue.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                tableCopy[second] = replacement
                keyCopy[second] = state.value
                val position = state.index
                val current = input[state.index]
                // The output char is the low 16 bits of the input char XOR the updated key char at
                // second, further XORed with the transformed seed, mask and char constants.
                val mixed = (keyCopy[second].code xor current.code).toLong() xor (providerSeed xor 0x4be1c877dd3b55b8L)
                output[position] = ((providerMask.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                    (providerChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                // Unlike the other decoders, this loop advances state.index directly, one char per
                // pass.
                state.index++
            }
            return String(output)
        }

        // Builds the name of a helper method used by the push provider decoder
        private fun providerMethodName(count: Int, seed: Int, offset: Int): String {
            // Starts at seed + 97 and subtracts each table entry, beginning at 4 - offset * 3;
            // with count 0 only the first byte is produced and the table is not read.
            var current = seed + 97
            val source = providerNameBytes
            val length = count * 2 + 1
            var index = 4 - offset * 3
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                bytes[position] = current.toByte()
                // Returns once the last position is written, so the table is read length - 1
                // times.
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                position++
                val next = source[index]
                index++
                current += -next
            }
        }

        // Decodes the messages of the navigator; the round helpers are looked up reflectively and cached
        private fun decryptNavigatorText(key: String, keyMask: Char, keyOffset: Int, table: String, data: String): String {
            // Works exactly like decryptProviderText, differing only in its seed, mask and char
            // constants and in the name builder arguments it uses.
            val input = data.toCharArray()
            val tableChars = table.toCharArray()
            val keyChars = key.toCharArray()
            val state = StreamCipherState()
            val keyLength = keyChars.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + keyOffset.toChar().code).toChar()
            val output = CharArray(input.size)
            state.index = 0
            while (state.index < input.size) {
                val first = try {
                    // Shares cache key 604072804 with decryptProviderText, so whichever decoder
                    // runs first decides the method both use.
                    var method = RuntimeClasses.methods[604072804]
                    if (method == null) {
                        val type = RuntimeClasses.load(35, 540, '\u0000') as Class<*>
                        method = type.getMethod(navigatorMethodName(0, 0, 0), Any::class.java)
                        RuntimeClasses.methods[604072804] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val second = try {
                    var method = RuntimeClasses.methods[-848850641]
                    if (method == null) {
                        val type = RuntimeClasses.load(35, 1852, '\u0000') as Class<*>
                        method = type.getMethod("", Any::class.java)
                        RuntimeClasses.methods[-848850641] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val keyValue = keyCopy[state.index % 4].code * 32718
                val tableValue = tableCopy[first]
                try {
                    var method = RuntimeClasses.methods[615826438]
                    if (method == null) {
                        val type = RuntimeClasses.load(35, 1009, '\u0000') as Class<*>
                        // The arguments here differ from those in decryptProviderText, but cache
                        // key 615826438 is shared, so the name is built only if that key is still
                        // empty.
                        method = type.getMethod(
                            navigatorMethodName(0, 1, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        RuntimeClasses.methods[615826438] = method
                    }
                    (method as Method).invoke(null, state, keyValue, tableValue.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val secondKeyValue = keyCopy[second].code * 32718
                val secondTableValue = tableCopy[first]
                val replacement = try {
                    var method = RuntimeClasses.methods[-180882360]
                    if (method == null) {
                        val type = RuntimeClasses.load(34, 69, 54458.toChar()) as Class<*>
                        method = type.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        RuntimeClasses.methods[-180882360] = method
                    }
                    (method as Method).invoke(null, secondKeyValue, secondTableValue.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                tableCopy[second] = replacement
                keyCopy[second] = state.value
                val position = state.index
                val current = input[state.index]
                val mixed = (keyCopy[second].code xor current.code).toLong() xor (navigatorSeed xor 0x4be1c877dd3b55b8L)
                output[position] = ((navigatorMask.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                    (navigatorChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(output)
        }

        // Builds the name of a helper method used by the navigator decoder
        private fun navigatorMethodName(count: Int, seed: Int, offset: Int): String {
            // Length is count * 4 + 1 and the running value starts at 98 - seed, adding each table
            // entry from offset * 3 + 4.
            val length = count * 4 + 1
            var index = offset * 3 + 4
            var current = 98 - seed
            val source = navigatorNameBytes
            val bytes = ByteArray(length)
            var position = 0
            while (true) {
                val nextPosition = position + 1
                bytes[position] = current.toByte()
                if (nextPosition == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = source[index]
                index++
                current += next
                position = nextPosition
            }
        }

        // Decodes the extra keys used to start the activity; the helpers are looked up reflectively and cached
        private fun decryptKeyStream(encoded: String, length: Int): String {
            val input = encoded.toCharArray()
            val state = KeyStreamState()
            // expand builds the working chars from the transformed seed, the input and length; the
            // first four chars serve as a repeating key and are left out of the result.
            val chars = KeyStreamState.expand(keyStreamSeed xor -0x5b7ba18f802ed9b9L, input, length)
            // Decoding starts at index 4; for example, 10 working chars yield a 6-char result.
            state.index = 4
            while (state.index < chars.size) {
                state.offset = state.index - 4
                val position = state.index
                // Each char is XORed with key char index % 4, so positions 4 to 7 use keys 0 to 3
                // and position 8 reuses key 0.
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val seed = keyStreamSeed
                val decoded = try {
                    // The helper receives the mixed value, the position relative to the output
                    // (index - 4), and the raw seed, and returns the decoded char.
                    var method = RuntimeClasses.methods[95825501]
                    if (method == null) {
                        val type = RuntimeClasses.load(36, 1534, '\u0000') as Class<*>
                        method = type.getMethod(
                            keyStreamMethodName(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        RuntimeClasses.methods[95825501] = method
                    }
                    (method as Method).invoke(null, mixed, offset, seed) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars[position] = decoded
                // Like the loops in decryptPairs and decryptBlocks, this reflected helper is what
                // advances state.index; nothing else in the loop changes it.
                try {
                    var method = RuntimeClasses.methods[184394216]
                    if (method == null) {
                        val type = RuntimeClasses.load(35, 540, '\u0000') as Class<*>
                        method = type.getMethod(keyStreamMethodName(1, 0, 0), Any::class.java, Any::class.java)
                        RuntimeClasses.methods[184394216] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars, 4, chars.size - 4)
        }

        // Builds the name of a helper method used by the extra key decoder
        private fun keyStreamMethodName(seed: Int, offset: Int, count: Int): String {
            // The running value starts at 119 - seed and subtracts each table entry from offset *
            // 2 + 4.
            var current = 119 - seed
            val source = keyStreamNameBytes
            // With count 0 the length is 1, so the loop writes one byte and returns before reading
            // keyStreamNameBytes.
            val length = 1 - count * 3
            var index = offset * 2 + 4
            val bytes = ByteArray(length)
            var position = 0
            while (true) {
                val nextPosition = position + 1
                bytes[position] = current.toByte()
                if (nextPosition == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = source[index]
                index++
                position = nextPosition
                current = -next + current
            }
        }
    }
}
