/*
 * Runs push provisioning of a card into the wallet. Each entry point (execute, activity results,
 * provisioning callbacks, step completion and setBusy) launches a coroutine on one supervisor
 * scope. It does its wallet-client or network work there and switches to the main thread only to
 * report to config: c receives token lists and d receives mapped errors. Activity results split on
 * REQUEST_CODE_TOKENIZE into processIntent or handleResult. Both end in one of four ways: a fixed
 * already-provisioned token, the wallet's token, a mapped error, or a hand-off to
 * TokenStateCoroutine while session is set. The last DeviceProvisionSource is kept so
 * onStepFinished can run the supported wallets request again.
 */
package com.pelvinex.android.vdca.app.provisioning

import android.content.Intent
import com.pelvinex.android.vdca.app.callbacks.CardModel
import com.pelvinex.android.vdca.app.callbacks.Callback2 as ProvisioningSession
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.cipher.IndexState
import com.pelvinex.android.vdca.app.coroutines2.DispatcherProvider
import com.pelvinex.android.vdca.app.coroutines2.CrashLogHandler as ProvisioningContext
import com.pelvinex.android.vdca.app.coroutines2.ProvisioningScope
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.provisioning.ProvisionSource
import com.pelvinex.android.vdca.app.provision.ProvisionListener
import com.pelvinex.android.vdca.app.source.DeviceProvisionSource
import com.pelvinex.android.vdca.app.provisioning4.ProvisioningHandler
import com.pelvinex.android.vdca.app.provisioning6.EventTracker
import com.pelvinex.android.vdca.app.provisioning6.WalletClientProvider
import com.pelvinex.android.vdca.app.pushprovisioning.ProvisioningState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import com.pelvinex.android.vdca.app.tokens.TokenRepository
import com.pelvinex.android.vdca.app.tokens.TokenStore
import com.pelvinex.android.vdca.app.wallet2.FinishListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.d
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * provisioningService is passed back as the first argument of every config.c and config.d call in
 * this class. Both values are fixed at construction.
 */
class TokenProvisioner(
    internal val provisioningService: p,
    internal val config: t
) : ProvisionDispatcher, ProvisionListener {

    /**
     * Each provisioner owns its own store. Inside this class it is reached only through
     * getTokenRepository, typed as TokenRepository.
     */
    internal val tokenStore: TokenStore = TokenStore()

    private val dispatcherProvider: DispatcherProvider = DispatcherProvider.getInstance()

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later entry points still
     * run after a coroutine throws. Work runs on the provider's dispatcher until a step switches
     * to Dispatchers.Main.
     */
    private val scope: ProvisioningScope =
        ProvisioningScope(SupervisorJob() + dispatcherProvider)

    /**
     * refreshTokens and loadTokens return without reporting anything while this is null. Nothing
     * in this class assigns it.
     */
    internal var session: ProvisioningSession? = null

    /** The last supported wallets request, run again when a step finishes. */
    private var walletsSource: DeviceProvisionSource? = null

    private fun getTokenRepository(): TokenRepository = tokenStore

    /**
     * Only DeviceProvisionSource instances are remembered, so other sources leave the saved
     * request as it was. The coroutine context is built from the source's asProvisionResult, and
     * TokenSyncLambda does the work inside the launched coroutine.
     */
    override fun execute(source: ProvisionSource) {
        if (source is DeviceProvisionSource) walletsSource = source
        scope.launch(ProvisioningContext(source.asProvisionResult())) {
            TokenSyncLambda(source, this@TokenProvisioner).invoke(this)
        }
    }

    /**
     * data reaches processIntent only for the tokenize request code. For any other code only the
     * two flags go on to handleResult.
     */
    override fun onActivityResult(requestCode: Int, data: Intent?, completed: Boolean, notifySession: Boolean) {
        scope.launch(ProvisioningContext(observer = config, manager = provisioningService)) {
            if (requestCode == REQUEST_CODE_TOKENIZE) {
                processIntent(completed, notifySession, data)
            } else {
                handleResult(completed, notifySession)
            }
        }
    }

    /**
     * Reports a failure: the state and call result go through ErrorMapper, and the mapped error
     * reaches config.d on the main thread. The log line runs on the caller's thread before the
     * coroutine starts.
     */
    override fun onProvisionStarted(state: b, source: CallResult?) {
        HttpLogger.log(decryptIndexed(-89, 0, 0, 598388035, 158439409).intern())
        scope.launch(ProvisioningContext(observer = config)) {
            val error = ErrorMapper.mapApiFailure(state, source)
            withContext(Dispatchers.Main) {
                config.d(provisioningService, error)
            }
        }
    }

    /**
     * UnknownErrorOccured takes reportUnknownError, which also confirms a failed push and tracks
     * the error. Every other state is only mapped and sent to config.d.
     */
    override fun onProvisionResult(state: b, source: CallResult?) {
        scope.launch(ProvisioningContext(observer = config)) {
            if (state == b.UnknownErrorOccured) {
                reportUnknownError()
            } else {
                val error = ErrorMapper.mapApiFailure(state, source)
                withContext(Dispatchers.Main) {
                    config.d(provisioningService, error)
                }
            }
        }
    }

    override fun onStepFinished(listener: FinishListener) {
        // This log runs whether or not a request is saved; the next one runs only when there is
        // one.
        HttpLogger.log(decryptString("", 62).intern())
        // With no saved request there is nothing to run again, and the listener is not called.
        val wallets = walletsSource ?: return
        HttpLogger.log(decryptIndexed(-89, 0, 0, 598388035, 158439472).intern())
        scope.launch(ProvisioningContext(observer = config)) {
            // The new source keeps the saved device and wraps the saved callback, so its answer
            // also calls listener.onFinished. Because execute stores this new source,
            // walletsSource then holds the wrapped one, and a later step wraps that again.
            execute(DeviceProvisionSource(wallets.device, StepFinishedCallback(wallets.deviceInfo, listener)))
        }
    }

    /**
     * The flag becomes the status argument of handleGoogleResult, which decides between reporting
     * the wallet token and reporting a cancellation.
     */
    override fun setBusy(status: Boolean) {
        scope.launch(ProvisioningContext(observer = config)) {
            handleGoogleResult(status)
        }
    }

    internal suspend fun processIntent(completed: Boolean, notifySession: Boolean, data: Intent?) {
        // An incomplete result confirms the push using the reference id from the intent extra and
        // the current card id, logs an event and stops. If data is null, confirm is called with a
        // null id.
        if (!completed) {
            val referenceId = data?.getStringExtra(decryptString("", 21).intern())
            ProvisioningHandler().confirm(
                referenceId,
                PushProvisioningModels.h.SDK_PUSH_GOOGLE_COMPLETE,
                accountId = ProvisioningState.cardInformation?.cardId
            )
            EventTracker.logEvent(decryptString("", 21).intern(), decryptString("", 9).intern())
            return
        }
        // For a completed result, notifySession chooses between passing the wallet token to
        // TokenStateCoroutine and reporting the card as provisioned and set as default.
        if (notifySession) {
            refreshTokens()
            return
        }
        updateDefaultToken()
    }

    /** Carries on with an activity result that is not the tokenize screen's. */
    internal suspend fun runFlow(completed: Boolean, notifySession: Boolean) = handleResult(completed, notifySession)

    /** Tells the observer, on the main thread, that the card is already in the wallet. */
    internal suspend fun notifyOnMain() = finishSetup()

    /**
     * Cases: completed false goes to handleGoogleResult(notifySession). Completed true with
     * notifySession false goes to finishSetup. Both true go to loadTokens.
     */
    private suspend fun handleResult(completed: Boolean, notifySession: Boolean) {
        HttpLogger.log(decryptIndexed(-89, 0, 0, 598388035, 158439275).intern())
        if (!completed) {
            handleGoogleResult(notifySession)
            return
        }
        HttpLogger.log(decryptIndexed(-89, 0, 0, 598388035, 158439341).intern())
        if (!notifySession) {
            finishSetup()
            return
        }
        loadTokens()
    }

    /**
     * Reads the token from the wallet client off the main thread. Only the reporting steps switch
     * to Dispatchers.Main.
     */
    private suspend fun handleGoogleResult(status: Boolean) {
        HttpLogger.log(decryptString("", 86).intern())
        val token = WalletClientProvider.getWalletClient()?.provisionToken()
        // String concatenation turns a null token or a null value into the text null, so these
        // lines always log.
        HttpLogger.log("" + token?.e()?.name)
        HttpLogger.log("" + token?.b()?.name)
        // A token needing identity verification is never reported as a failure. With status true
        // it goes to TokenStateCoroutine, otherwise to config.c.
        if (token?.e() == VPTokenStatus.GoogleTokenStateNeedsIdentityVerification) {
            withContext(Dispatchers.Main) {
                if (status) {
                    onTokenReceived(token)
                } else {
                    config.c(provisioningService, d(listOfNotNull(token)))
                }
            }
            return
        }
        // A token in any other state, or a null token, counts as success when status is true.
        // listOfNotNull then gives an empty list when there is no wallet client or no token.
        if (status) {
            withContext(Dispatchers.Main) {
                config.c(provisioningService, d(listOfNotNull(token)))
            }
            return
        }
        // With status false the push is confirmed as failed for the current card. The failure is
        // then tracked and reported to config.d as CancelledByUser, whatever other state the token
        // had.
        reportResult(
            result = PushProvisioningModels.h.SDK_PUSH_GOOGLE_FAIL,
            errorMessage = decryptString("", 14).intern(),
            sourceType = ProvisioningState.cardInformation?.cardId
        )
        val error = ErrorMapper.mapApiFailure(b.CancelledByUser)
        EventTracker.trackError(
            decryptString("", 21).intern(),
            decryptIndexed(-89, 0, 0, 598388052, 158439400).intern(),
            error.b().description,
            decryptString("", 9).intern(),
            error.b().code
        )
        withContext(Dispatchers.Main) {
            config.d(provisioningService, error)
        }
    }

    /**
     * The reported token is built here rather than read from the wallet: current device, an empty
     * VPDeviceDetail, and AlreadyProvisioned for both statuses.
     */
    private suspend fun finishSetup() {
        HttpLogger.log(decryptString("", 65).intern())
        withContext(Dispatchers.Main) {
            config.c(
                provisioningService,
                d(
                    listOf(
                        VPToken(
                            VPDeviceType.CurrentDevice,
                            VPDeviceDetail(),
                            VPTokenStatus.AlreadyProvisioned,
                            VPProvisionStatus.AlreadyProvisioned
                        )
                    )
                )
            )
        }
    }

    /**
     * Same shape as finishSetup, except that the provision status also says the card was set as
     * default.
     */
    private suspend fun updateDefaultToken() {
        withContext(Dispatchers.Main) {
            config.c(
                provisioningService,
                d(
                    listOf(
                        VPToken(
                            VPDeviceType.CurrentDevice,
                            VPDeviceDetail(),
                            VPTokenStatus.AlreadyProvisioned,
                            VPProvisionStatus.AlreadyProvisionedAndSetAsDefault
                        )
                    )
                )
            )
        }
    }

    /**
     * Loads the wallet token off the main thread and hands it, possibly null, to
     * TokenStateCoroutine on the main thread. A null session ends the call with no callback.
     */
    private suspend fun refreshTokens() {
        HttpLogger.log(decryptString("", 83).intern())
        val currentSession = session ?: return
        val token = WalletClientProvider.getWalletClient()?.provisionToken()
        withContext(Dispatchers.Main) {
            TokenStateCoroutine(token, this@TokenProvisioner).execute(this)
        }
    }

    /**
     * Does the same steps as refreshTokens and is reached from handleResult when both flags are
     * true.
     */
    private suspend fun loadTokens() {
        HttpLogger.log(decryptString("", 64).intern())
        val currentSession = session ?: return
        val token = WalletClientProvider.getWalletClient()?.provisionToken()
        withContext(Dispatchers.Main) {
            TokenStateCoroutine(token, this@TokenProvisioner).execute(this)
        }
    }

    /**
     * The failed push is confirmed before the observer hears of the error, so the tracking and
     * config.d steps wait for confirm to return.
     */
    private suspend fun reportUnknownError() {
        reportResult(
            result = PushProvisioningModels.h.SDK_PUSH_GOOGLE_FAIL,
            errorMessage = decryptString("", 28).intern(),
            sourceType = ProvisioningState.cardInformation?.cardId
        )
        val error = ErrorMapper.mapApiFailure(b.UnknownErrorOccured)
        EventTracker.trackError(
            decryptString("", 21).intern(),
            decryptIndexed(-89, 0, 0, 598388052, 158439400).intern(),
            error.b().description,
            decryptString("", 9).intern(),
            error.b().code
        )
        withContext(Dispatchers.Main) {
            config.d(provisioningService, error)
        }
    }

    /**
     * sourcePackage and errorMessage default to null. The arguments go to confirm by position, so
     * their order must match confirm's parameters.
     */
    private suspend fun reportResult(
        sourcePackage: String? = null,
        result: PushProvisioningModels.h,
        errorMessage: String? = null,
        sourceType: String?
    ) {
        ProvisioningHandler().confirm(sourcePackage, result, errorMessage, sourceType)
    }

    /** Passes the Google Pay token of the card to the waiting verification request. */
    private suspend fun kotlinx.coroutines.CoroutineScope.onTokenReceived(token: VPToken?) {
        // Its only caller runs inside withContext(Dispatchers.Main), so TokenStateCoroutine is
        // started from the main thread.
        TokenStateCoroutine(token, this@TokenProvisioner).execute(this)
    }

    /** Answers a supported wallets request run again after a step, then tells the step's listener. */
    private class StepFinishedCallback(private val target: CardModel, private val listener: FinishListener) : CardModel {
        /**
         * Each callback forwards to the wrapped target first and calls the listener after. The
         * listener runs once the answer has been delivered, and is skipped if target throws.
         */
        override fun onSuccess(wallets: j) {
            target.onSuccess(wallets)
            listener.onFinished()
        }

        override fun onError(error: VPError) {
            target.onError(error)
            listener.onFinished()
        }

        override fun onUnknownError() {
            target.onUnknownError()
            listener.onFinished()
        }
    }

    /**
     * Static tables, keys and text decoders shared by every instance.
     */
    companion object {
        /** Request code of the Google Pay push tokenize screen (SpinnerActivity.REQUEST_CODE_PUSH_TOKENIZE). */
        const val REQUEST_CODE_TOKENIZE: Int = 1000

        /**
         * JvmField exposes this as a plain static field. decodeName reads its bytes as running
         * increments.
         */
        @JvmField
        val nameTable: ByteArray? = byteArrayOf()

        /**
         * Masked with small constants to form the arguments that decodeName receives.
         */
        const val NAME_SEED: Int = 247

        /**
         * roundKey1 and roundKey3 are xored with this before mixing, while roundKey2 and roundKey4
         * go to the helper unchanged.
         */
        private const val ROUND_MASK: Long = 0x658bb0bbad39556eL
        /**
         * Most key and table reads are xored with this and cut to Int, Short or Byte. lengthKey
         * and offsetKey are also passed raw to a reflective helper.
         */
        private const val KEY_MASK: Long = -0x490619db371c50b6L

        private val roundKey4: Char = '\u3b81'
        private val roundKey1: Char = '\uddc8'
        private val roundKey2: Char = '\u4b58'
        private val roundKey3: Char = '\uafb4'
        private val lengthKey: Int = -924602606
        private val offsetKey: Int = 1047381983
        private val stepKey: Int = 347536473
        /**
         * decryptIndexed uses encodedBytes whenever it is non-null and falls back to encodedShorts
         * only when it is null.
         */
        private val encodedBytes: ByteArray? = byteArrayOf()
        private val encodedShorts: ShortArray? = null

        /**
         * Decodes a string stored as pairs of chars, each pair run through 16 rounds of a block cipher.
         */
        private fun decryptString(data: String, length: Int): String {
            val source = data.toCharArray()
            val state = IndexState()
            // Output has one char per input char, and each pass writes both chars of a pair. An
            // odd-length input makes the read of source[index + 1] throw.
            val result = CharArray(source.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < source.size) {
                block[0] = source[state.index]
                block[1] = source[state.index + 1]
                // sum drops by 40503 after each of the 16 rounds, so it is 58224, then 17721, then
                // -22782 and so on.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // Each round first derives the new right char from the old right and values
                    // built from the left char. It then derives the new left from the old left and
                    // the new right, so the halves must be updated in this order.
                    val mixLeft = (left.code + sum) xor
                        ((left.code shl 4) + (roundKey1.code.toLong() xor ROUND_MASK).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val newRight = try {
                        val args = arrayOf<Any?>(right.code, mixLeft, shiftedLeft, roundKey2.code)
                        // The helper Method is resolved once and cached under a fixed key. Both
                        // halves of every round use the same key and helper.
                        var method = ClassResolver.methodCache.get(430886635)
                        if (method == null) {
                            val type = ClassResolver.resolveClass(35, 1499, 17037.toChar()) as Class<*>
                            // 247 and 0xd is 5, and 5 - 5 is 0, so decodeName gets count 0 and
                            // returns a one-char name without reading nameTable.
                            val first = (NAME_SEED and 0xd).toByte()
                            val second = (first - 5).toByte()
                            method = type.getMethod(
                                decodeName(first.toShort(), second.toInt(), second),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassResolver.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the helper's own exception in
                        // InvocationTargetException. Rethrowing its cause lets callers see the
                        // real error, and other throwables pass through as they are.
                        throw e.cause ?: e
                    }
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (roundKey3.code.toLong() xor ROUND_MASK).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val newLeft = try {
                        val args = arrayOf<Any?>(currentLeft.code, mixRight, shiftedRight, roundKey4.code)
                        var method = ClassResolver.methodCache.get(430886635)
                        if (method == null) {
                            val type = ClassResolver.resolveClass(35, 1499, 17037.toChar()) as Class<*>
                            val first = (NAME_SEED and 0xd).toByte()
                            val second = (first - 5).toByte()
                            method = type.getMethod(
                                decodeName(first.toShort(), second.toInt(), second),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassResolver.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // Only after all 16 rounds are the two chars copied to the same positions in
                // result.
                result[state.index] = block[0]
                result[state.index + 1] = block[1]
                // Advances state.index to the next pair.
                try {
                    // The state is passed as both arguments. Nothing else here changes
                    // state.index, so the while loop ends only through this call.
                    val args = arrayOf<Any?>(state, state)
                    var method = ClassResolver.methodCache.get(665901706)
                    if (method == null) {
                        val type = ClassResolver.resolveClass(35, 1499, 17037.toChar()) as Class<*>
                        // 247 and 0xe is 6 with count 0, so this helper's name is also one char
                        // long.
                        val first = (NAME_SEED and 0xe).toByte()
                        val second = 0.toByte()
                        method = type.getMethod(
                            decodeName(first.toShort(), second.toInt(), second),
                            Any::class.java,
                            Any::class.java
                        )
                        ClassResolver.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // length trims the output and must not exceed the input's char count, or the String
            // constructor throws.
            return String(result, 0, length)
        }

        /**
         * Decodes a string whose chars are stored as differences, read backwards from a table position.
         */
        private fun decryptIndexed(seed: Int, shift: Short, mask: Byte, base: Int, offset: Int): String {
            // DecodeState carries position, count, current and previous between the reflective
            // helper and the loop below.
            val state = DecodeState()
            val builder = StringBuilder()
            val key = lengthKey
            // A helper call on seed and lengthKey gives the char count. A result of -1 switches to
            // byte mode, where the count is read from a table instead.
            var count: Int = try {
                val args = arrayOf<Any?>(seed, key)
                var method = ClassResolver.methodCache.get(-1761808452)
                if (method == null) {
                    method = (ClassResolver.resolveClass(35, 1713, 12249.toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ClassResolver.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val byteMode = count == -1
            if (byteMode) {
                // The per-byte helper fills a new array, and encodedBytes itself is not changed.
                var bytes = encodedBytes
                if (bytes != null) {
                    val length = bytes.size
                    val decoded = ByteArray(length)
                    var i = 0
                    while (i < length) {
                        val value = bytes[i]
                        decoded[i] = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method = ClassResolver.methodCache.get(-682599614)
                            if (method == null) {
                                val type = ClassResolver.resolveClass(35, 173, 0.toChar()) as Class<*>
                                // 247 and 1 is 1, and 1 - 1 gives count 0, so this is again a
                                // one-char name.
                                val first = (NAME_SEED and 1).toByte()
                                val second = (first - 1).toByte()
                                method = type.getMethod(
                                    decodeName(first.toShort(), second.toInt(), second),
                                    Int::class.javaPrimitiveType
                                )
                                ClassResolver.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        i++
                    }
                    bytes = decoded
                }
                // With a byte table, the count is the byte at a helper-computed index, xored with
                // KEY_MASK, added to the masked lengthKey and cut to a signed byte. Without one,
                // it comes from encodedShorts at offset plus the masked offsetKey and is cut to a
                // short.
                if (bytes != null) {
                    val source = encodedBytes
                    val sourceKey = offsetKey
                    val index = try {
                        val args = arrayOf<Any?>(offset, sourceKey)
                        var method = ClassResolver.methodCache.get(-1761808452)
                        if (method == null) {
                            method = (ClassResolver.resolveClass(35, 1713, 12249.toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    count = ((source!![index].toLong() xor KEY_MASK).toInt().toByte() +
                        (lengthKey.toLong() xor KEY_MASK).toInt()).toByte().toInt()
                } else {
                    count = ((encodedShorts!![offset + (offsetKey.toLong() xor KEY_MASK).toInt()].toLong() xor KEY_MASK)
                        .toInt().toShort() + (lengthKey.toLong() xor KEY_MASK).toInt()).toShort().toInt()
                }
            }
            // A count of zero or less leaves the builder empty, so an empty string is returned.
            if (count > 0) {
                // start is offset + count - 2 plus the masked offsetKey. Byte mode adds one, and
                // reading then moves toward lower indexes.
                val start = offset + count - 2 + (offsetKey.toLong() xor KEY_MASK).toInt()
                val extra = if (byteMode) 1 else 0
                state.position = start + extra
                val step = stepKey
                // After this helper returns, state.current is appended to the builder it returned
                // and becomes previous, giving the first char.
                val output = try {
                    val args = arrayOf<Any?>(state, base, step, builder)
                    var method = ClassResolver.methodCache.get(-2088176149)
                    if (method == null) {
                        val type = ClassResolver.resolveClass(35, 1114, 0.toChar()) as Class<*>
                        val first = 0.toByte()
                        val second = first
                        method = type.getMethod(
                            decodeName(first.toShort(), second.toInt(), second),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ClassResolver.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (output as StringBuilder).append(state.current)
                state.previous = state.current
                // The xored copy only signals whether encodedBytes exists. The loop below still
                // reads encodedBytes and xors each entry itself.
                var table = encodedBytes
                if (table != null) {
                    val length = table.size
                    val decoded = ByteArray(length)
                    for (i in 0 until length) {
                        decoded[i] = (table[i].toLong() xor KEY_MASK).toInt().toByte()
                    }
                    table = decoded
                }
                val useBytes = table != null
                // count starts at 1 because one char is already in place, so the loop adds count -
                // 1 more.
                state.count = 1
                while (state.count < count) {
                    if (useBytes) {
                        val value = (encodedBytes!![state.position--].toLong() xor KEY_MASK).toInt().toByte()
                        // Each char is the previous char plus the stored difference after shift
                        // and mask. With previous 65, value 3, shift 0 and mask 0, the next char
                        // code is 68. The byte cast lets differences be negative.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        // Short mode follows the same rule with 16-bit differences.
                        val value = (encodedShorts!![state.position--].toLong() xor KEY_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            return builder.toString()
        }

        /**
         * Builds a method name from running sums over [nameTable].
         */
        private fun decodeName(offset: Short, start: Int, count: Byte): String {
            // index is 4 - 4 * start, so start 0 begins reading nameTable at byte 4 and start 1 at
            // byte 0.
            var index = 4 - start * 4
            val table = nameTable
            // Each unit of count adds four chars after the leading one, so count 2 gives a
            // nine-char name.
            val length = count * 4 + 1
            // The first char is 109 - offset. Each later char adds the next table byte to the
            // running value.
            var value = 109 - offset
            val out = ByteArray(length)
            var position = 0
            // When nameTable is null, the index is added to the starting value and advanced by
            // one.
            if (table == null) {
                value += index
                index++
            }
            while (true) {
                out[position] = value.toByte()
                if (++position == length) {
                    // This two-argument String constructor builds each char from high byte 0 and
                    // the unsigned byte, so every char falls in 0 to 255.
                    return java.lang.String(out, 0).toString()
                }
                // value is an Int running sum and only its low byte is stored, so it may wrap
                // freely.
                value += table!![index]
                index++
            }
        }
    }
}
