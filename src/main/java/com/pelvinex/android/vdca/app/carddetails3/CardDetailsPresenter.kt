/*
 * Drives the card-details flow between the UI callback and the SDK session. initialize records an
 * event, configures EventReporter, and creates a SessionSource with the private listener, then
 * refreshes it on the IO dispatcher. The listener moves each session result to the main dispatcher
 * and runs CardDetailsLoadJob or CardDetailsErrorJob. A load stores the signed nonce in
 * pendingRequestId, so showCardDetails needs a started session. It either reports an empty payload
 * through onCardUpdated or publishes DisplayCallback and launches the spinner activity, whose
 * results DisplayCallback relays to the same callback.
 */
package com.pelvinex.android.vdca.app.carddetails3

import android.content.Context
import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.analytics.EventReporter
import com.pelvinex.android.vdca.app.livedata.DisplayCardListener
import com.pelvinex.android.vdca.app.livedata.ReferenceHolder
import com.pelvinex.android.vdca.app.error2.ErrorResponseMapper
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.request.ServiceFactory
import com.pelvinex.android.vdca.app.dialog.ErrorReporter
import com.pelvinex.android.vdca.app.tracking.ReportEvent
import com.pelvinex.mobileEnablement.displayCardFeatureui.CardDetailsPresenter as CardDetailsCallback
import com.pelvinex.mobileEnablement.displayCardFeatureui.CardDetailsView
import com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsResponse as CardUiModel
import com.pelvinex.mobileEnablement.displayCardFeatureui.VDCCardDetailsRequest
import com.pelvinex.mobileEnablement.displayCardService.model.VDCError2 as CardServiceError
import com.pelvinex.mobileEnablement.displayCardService.model.ErrorCode as ErrorKind
import com.pelvinex.mobileEnablement.featureModuleCore.displayCardFeatureui.view.VDCBaseSpinnerActivity
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every result goes to the view passed in here; getCallback and getPresenter both return it.
 */
class CardDetailsPresenter(private val view: CardDetailsCallback) : CardDetailsView {

    /**
     * Set only through setPendingRequestId, which CardDetailsLoadJob calls. Reading it in
     * showCardDetails before any session has started throws UninitializedPropertyAccessException.
     */
    private lateinit var pendingRequestId: String

    /**
     * Null until initialize stores the source created for listener.
     */
    private var sessionSource: SessionSource? = null

    /**
     * Both callbacks switch to Dispatchers.Main in a new CoroutineScope before running a job. The
     * jobs, and the UI callbacks they call, therefore run on the main thread whatever thread the
     * SDK reports on.
     */
    private val listener: SessionListener = object : SessionListener {
        override fun onSessionStarted(source: SessionSource, response: VICInitResponse) {
            CoroutineScope(Dispatchers.Main).launch {
                CardDetailsLoadJob(this@CardDetailsPresenter, response).execute()
            }
        }

        override fun onSessionEnded(source: SessionSource, error: VICError) {
            CoroutineScope(Dispatchers.Main).launch {
                CardDetailsErrorJob(this@CardDetailsPresenter, error).execute()
            }
        }
    }

    /**
     * Must stay declared above cardRepository, because property initializers run in declaration
     * order and cardRepository calls session.getUserId().
     */
    private val session: SessionHost = VisaSdkManager.getInstance()

    /**
     * Maps SDK errors and error kinds to service errors. It is built once, with the user id taken
     * when the presenter is constructed.
     */
    private val cardRepository: ErrorResponseMapper = ErrorResponseMapper(session.getUserId())

    private val tracker: ErrorReporter = ErrorReporter()

    /**
     * Holds this presenter so the activity's results reach the same UI callback; showCardDetails
     * hands it to ReferenceHolder.
     */
    private val displayListener: DisplayCallback = DisplayCallback(this)

    /**
     * Called by CardDetailsLoadJob after the nonce is stored; its only effect besides counter
     * updates is updateDependencies.
     */
    fun registerSession() {
        val step = flowCounterA + 73
        flowCounterB = step % 128
        val parity = step % 2
        updateDependencies()
        val nextStep = flowCounterB + 63
        flowCounterA = nextStep % 128
        val nextParity = nextStep % 2
    }

    /**
     * CardDetailsErrorJob uses this to turn a VICError into the service error sent to the UI.
     */
    fun getCardRepository(): ErrorResponseMapper {
        val step = flowCounterA + 125
        flowCounterB = step % 128
        val marker = if (step % 2 == 0) 92 else 56
        val repository = cardRepository
        if (marker != 56) {
            throw NullPointerException()
        }
        return repository
    }

    /**
     * The single place that sets the lateinit pendingRequestId, which showCardDetails later reads.
     */
    fun setPendingRequestId(requestId: String) {
        val step = flowCounterA + 87
        flowCounterB = step % 128
        val parity = step % 2
        pendingRequestId = requestId
        val nextStep = flowCounterB + 15
        flowCounterA = nextStep % 128
        val nextParity = nextStep % 2
    }

    /**
     * Returns the current session source, which is null before initialize has run.
     */
    fun getInteractor(): SessionSource? {
        val step = flowCounterA + 91
        flowCounterB = step % 128
        val marker = if (step % 2 == 0) 1 else 0
        val source = sessionSource
        if (marker == 1) {
            val failure = 97 / 0
        }
        return source
    }

    /**
     * Delegates to getCallback, so the CardDetailsView interface and the jobs reach the same
     * object.
     */
    override fun getPresenter(): CardDetailsCallback = getCallback()

    fun getCallback(): CardDetailsCallback {
        val step = flowCounterB + 7
        flowCounterA = step % 128
        val parity = step % 2
        val callback = view
        val nextStep = flowCounterA + 39
        flowCounterB = nextStep % 128
        if (nextStep % 2 == 0) {
            val failure = 73 / 0
        }
        return callback
    }

    /**
     * Records and configures analytics before the session is created.
     */
    override fun initialize() {
        tracker.report(this, ReportEvent.Initialize.name)
        EventReporter.configure(session.connect())
        // sessionSource is assigned before the IO coroutine starts, so getInteractor inside it
        // sees this value.
        sessionSource = VisaSdkManager.createSession(listener)
        CoroutineScope(Dispatchers.IO).launch {
            val source = getInteractor()
                ?: throw UninitializedPropertyAccessException("lateinit property  has not been initialized")
            source.refreshSession()
        }
        val step = flowCounterB + 57
        flowCounterA = step % 128
        val parity = step % 2
    }

    /**
     * Only the encrypted payload's length is checked here; request is passed to
     * VDCBaseSpinnerActivity.launch as given.
     */
    override fun showCardDetails(context: Context, request: VDCCardDetailsRequest) {
        tracker.report(this, ReportEvent.ShowCardDetails.name)
        val length = request.encPayload.length
        val isEmpty: Int
        // isEmpty can become 1 only when encPayload has zero length. A payload with any content
        // skips to the launch path below.
        if (length == 0) {
            val step = flowCounterA + 49
            flowCounterB = step % 128
            isEmpty = if (step % 2 != 0) 1 else 0
        } else {
            isEmpty = 0
        }
        if (isEmpty != 0) {
            val step = flowCounterB + 93
            flowCounterA = step % 128
            val parity = step % 2
            // The error path decodes five strings: a message for HttpLogger, then the category,
            // action, label and screen name for EventReporter.logError.
            val messageHolder = arrayOfNulls<Any>(1)
            decodeString(
                ExpandableListView.getPackedPositionChild(0L) - 104,
                (Color.red(0) - 105).toShort(),
                (68 - View.MeasureSpec.getMode(0)).toByte(),
                2075940285 - (ViewConfiguration.getTouchSlop() shr 8),
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1179226089,
                messageHolder
            )
            HttpLogger.e((messageHolder[0] as String).intern())
            // The description and code of this error are logged, and the same object is then
            // passed to onCardUpdated.
            val error = cardRepository.mapError(ErrorKind.EmptyEncryptedPayloadForCardDetails)
            val categoryHolder = arrayOfNulls<Any>(1)
            decodeString(
                KeyEvent.keyCodeFromString("") - 105,
                ((ViewConfiguration.getLongPressTimeout() shr 16) - 69).toShort(),
                (-67 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toByte(),
                View.MeasureSpec.makeMeasureSpec(0, 0) + 2075940319,
                (ViewConfiguration.getEdgeSlop() shr 16) + 1179226112,
                categoryHolder
            )
            val category = (categoryHolder[0] as String).intern()
            // Each group of decode arguments belongs to one string and must stay paired with the
            // holder it fills; changing any single argument changes the decoded text.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val actionLength = -104 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
            val actionOffset = ((KeyEvent.getMaxKeyCode() shr 16) + 39).toShort()
            val actionMask = (41 - (ViewConfiguration.getPressedStateDuration() shr 16)).toByte()
            val uptimeMillis = SystemClock.uptimeMillis()
            val actionStep = (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 2075940295
            val actionIndex = 1179226125 - Process.getGidForName("")
            val actionHolder = arrayOfNulls<Any>(1)
            decodeString(actionLength, actionOffset, actionMask, actionStep, actionIndex, actionHolder)
            val action = (actionHolder[0] as String).intern()
            val description = error.description
            val labelLength = -105 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
            val labelOffset = (12 - (ViewConfiguration.getEdgeSlop() shr 16)).toShort()
            val labelMask = (View.resolveSizeAndState(0, 0, 0) - 1).toByte()
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val labelStep = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 2075940334
            val labelIndex = 1179226143 - KeyEvent.getDeadChar(0, 0)
            val labelHolder = arrayOfNulls<Any>(1)
            decodeString(labelLength, labelOffset, labelMask, labelStep, labelIndex, labelHolder)
            val label = (labelHolder[0] as String).intern()
            val code = error.code
            val screenLength = View.MeasureSpec.getSize(0) - 105
            val screenOffset = (-110 - (ViewConfiguration.getEdgeSlop() shr 16)).toShort()
            val screenMask = (ExpandableListView.getPackedPositionGroup(0L) + 115).toByte()
            val screenStep = ExpandableListView.getPackedPositionGroup(0L) + 2075940334
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val screenIndex = 1179226152 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
            val screenHolder = arrayOfNulls<Any>(1)
            decodeString(screenLength, screenOffset, screenMask, screenStep, screenIndex, screenHolder)
            EventReporter.logError(category, action, description, label, code, (screenHolder[0] as String).intern())
            // The method returns here, so on this path the activity is not launched and
            // displayListener is not published.
            getCallback().onCardUpdated(this, error)
            return
        }
        // Publishing the listener before the launch means it is already in ReferenceHolder when
        // the activity starts.
        ReferenceHolder.setReference(displayListener)
        // pendingRequestId is read here, so this line throws if no session has started yet.
        VDCBaseSpinnerActivity.launch(context, request, pendingRequestId)
    }

    /**
     * Runs on every session start through registerSession, passing the current connection and
     * session manager to ServiceFactory.
     */
    private fun updateDependencies() {
        val step = flowCounterB + 45
        flowCounterA = step % 128
        val parity = step % 2
        // Both values come from the same SessionHost the presenter holds.
        ServiceFactory.setDependencies(session.connect(), session.getSessionManager())
        val nextStep = flowCounterB + 21
        flowCounterA = nextStep % 128
        if (nextStep % 2 == 0) {
            return
        }
        val failure = 28 / 0
    }

    /**
     * Receives the activity's outcome: card details on success, or a service error. Both paths log
     * analytics with labels from decryptString and then call the presenter's UI callback.
     */
    private class DisplayCallback(private val presenter: CardDetailsPresenter) : DisplayCardListener {

        /**
         * Logs first, then passes details to onCardSelected as received.
         */
        override fun onCardUi(details: CardUiModel) {
            val step = callCounterB + 71
            callCounterA = step % 128
            val parity = step % 2
            val categoryHolder = arrayOfNulls<Any>(1)
            // The second argument is how many chars of the decrypted output are kept; the first
            // carries the encrypted blocks.
            decryptString(intArrayOf(), 14 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), categoryHolder)
            val category = (categoryHolder[0] as String).intern()
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val actionLength = 16 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)
            val actionHolder = arrayOfNulls<Any>(1)
            decryptString(intArrayOf(), actionLength, actionHolder)
            val action = (actionHolder[0] as String).intern()
            val labelHolder = arrayOfNulls<Any>(1)
            decryptString(intArrayOf(), 26 - TextUtils.indexOf("", '0', 0, 0), labelHolder)
            EventReporter.logEvent(category, action, (labelHolder[0] as String).intern())
            presenter.getCallback().onCardSelected(presenter, details)
            val nextStep = callCounterB + 49
            callCounterA = nextStep % 128
            if (nextStep % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Sends the error to onCardUpdated, the same method the empty-payload path in
         * showCardDetails uses, so the UI receives both kinds of failure the same way.
         */
        override fun onCardModel(error: CardServiceError) {
            val step = callCounterA + 9
            callCounterB = step % 128
            val parity = step % 2
            // The string template writes the error's toString to HttpLogger.
            HttpLogger.e("VDCError : $error")
            val categoryHolder = arrayOfNulls<Any>(1)
            decryptString(intArrayOf(), Color.argb(0, 0, 0, 0) + 14, categoryHolder)
            val category = (categoryHolder[0] as String).intern()
            val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val actionLength = 18 - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1)
            val actionHolder = arrayOfNulls<Any>(1)
            decryptString(intArrayOf(), actionLength, actionHolder)
            val action = (actionHolder[0] as String).intern()
            // description and code are taken from the error and logged together with the decoded
            // labels.
            val description = error.description
            val labelHolder = arrayOfNulls<Any>(1)
            decryptString(intArrayOf(), 9 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), labelHolder)
            val label = (labelHolder[0] as String).intern()
            val code = error.code
            val screenHolder = arrayOfNulls<Any>(1)
            decryptString(intArrayOf(), Gravity.getAbsoluteGravity(0, 0) + 27, screenHolder)
            EventReporter.logError(category, action, description, label, code, (screenHolder[0] as String).intern())
            presenter.getCallback().onCardUpdated(presenter, error)
            val nextStep = callCounterA + 39
            callCounterB = nextStep % 128
            val nextParity = nextStep % 2
        }

        companion object {
            /**
             * Written by initNameTable when the companion loads; buildCipherName reads it as its
             * delta table.
             */
            @JvmField
            var nameBytes: ByteArray? = null

            @JvmField
            var nameSeed: Int = 0

            /**
             * Must stay below the nameBytes and nameSeed declarations, or their initial values
             * would overwrite what initNameTable sets.
             */
            init {
                initNameTable()
            }

            /**
             * Counters are kept modulo 128 and shared by decryptString, onCardUi and onCardModel.
             */
            private var cipherCounterA = 0
            private var cipherCounterB = 1
            private var callCounterA = 0
            private var callCounterB = 1
            /**
             * The stored key schedule; decryptString passes each entry through a reflective
             * int-to-int method before using it.
             */
            private var cipherKeys: IntArray? = intArrayOf()

            // Runs the encoded blocks through the round cipher and stores the text in result[0]
            private fun decryptString(data: IntArray, length: Int, result: Array<Any?>) {
                // Decrypts data as 64-bit blocks with a Feistel layout of 16 rounds plus two final
                // key xors. Each pair of ints is one block, and each int yields two 16-bit chars,
                // so output has data.size * 2 chars and result[0] keeps the first length of them.
                val cipher = BlockCipher()
                val block = CharArray(4)
                val output = CharArray(data.size * 2)
                // This first pass only sets keyCount; the second pass below fills roundKeys. A
                // null cipherKeys makes keys!! throw NullPointerException.
                var keys = cipherKeys
                if (keys != null) {
                    val count = keys.size
                    val decodedKeys = IntArray(count)
                    val step = cipherCounterB + 15
                    cipherCounterA = step % 128
                    val parity = step % 2
                    var index = 0
                    while (index < count) {
                        val key = keys[index]
                        val decodedKey = try {
                            val args = arrayOf<Any?>(key)
                            // The static method, which maps one int to an int, is resolved once
                            // and cached; the second pass reads the same cache slot.
                            var method = ReflectionCache.methodCache[-880962513]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    36 - (KeyEvent.getMaxKeyCode() shr 16),
                                    1534 - KeyEvent.normalizeMetaState(0),
                                    ExpandableListView.getPackedPositionGroup(0L).toChar()
                                ) as Class<*>
                                val nameStart = (nameBytes!![0] - 1).toByte()
                                val nameLength = nameStart
                                val nameHolder = arrayOfNulls<Any>(1)
                                buildCipherName(nameStart.toShort(), nameLength.toShort(), nameLength.toShort(), nameHolder)
                                method = type.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-880962513] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            // The target's own exception is rethrown instead of the
                            // InvocationTargetException that Method.invoke wraps it in.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decodedKeys[index] = decodedKey
                        index++
                        val nextStep = cipherCounterB + 117
                        cipherCounterA = nextStep % 128
                        val nextParity = nextStep % 2
                    }
                    keys = decodedKeys
                }
                // roundKeys needs at least 18 entries, since the block loop reads roundKeys[16]
                // and roundKeys[17] after the 16 rounds.
                val keyCount = keys!!.size
                val roundKeys = IntArray(keyCount)
                var sourceKeys = cipherKeys
                if (sourceKeys != null) {
                    val count = sourceKeys.size
                    val decodedKeys = IntArray(count)
                    for (index in 0 until count) {
                        val key = sourceKeys[index]
                        val decodedKey = try {
                            val args = arrayOf<Any?>(key)
                            var method = ReflectionCache.methodCache[-880962513]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    View.MeasureSpec.getSize(0) + 36,
                                    (ViewConfiguration.getLongPressTimeout() shr 16) + 1534,
                                    (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                                ) as Class<*>
                                val nameStart = (nameBytes!![0] - 1).toByte()
                                val nameLength = nameStart
                                val nameHolder = arrayOfNulls<Any>(1)
                                buildCipherName(nameStart.toShort(), nameLength.toShort(), nameLength.toShort(), nameHolder)
                                method = type.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-880962513] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decodedKeys[index] = decodedKey
                    }
                    sourceKeys = decodedKeys
                }
                // Both passes decode the same cipherKeys, so sourceKeys has exactly keyCount
                // entries and the copy fills roundKeys.
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
                cipher.index = 0
                val step = cipherCounterB + 85
                cipherCounterA = step % 128
                val parity = step % 2
                // data is read in pairs at cipher.index and cipher.index + 1, so data.size must be
                // even. Only the reflective calls, which receive cipher, can change cipher.index.
                while (cipher.index < data.size) {
                    // Example: the int 0x00410042 gives the chars 0x0041 and 0x0042, and left is
                    // rebuilt as (0x0041 shl 16) + 0x0042, the same int.
                    block[0] = (data[cipher.index] shr 16).toChar()
                    block[1] = data[cipher.index].toChar()
                    block[2] = (data[cipher.index + 1] shr 16).toChar()
                    block[3] = data[cipher.index + 1].toChar()
                    cipher.left = (block[0].code shl 16) + block[1].code
                    cipher.right = (block[2].code shl 16) + block[3].code
                    // Applied before the rounds and again after the block's halves are split into
                    // chars; the rounds index roundKeys between the two calls.
                    BlockCipher.reverseKeys(roundKeys)
                    // Each round xors left with one round key and mixes it. The reflective call
                    // turns the mixed value and the state into the new right half, and the old
                    // right half becomes left.
                    for (round in 0 until 16) {
                        cipher.left = cipher.left xor roundKeys[round]
                        val mixed = BlockCipher.mixRound(cipher.left)
                        val next = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = cipher
                            args[2] = cipher
                            args[1] = mixed
                            args[0] = cipher
                            var method = ReflectionCache.methodCache[1896977270]
                            if (method == null) {
                                val classId = 35 - (KeyEvent.getMaxKeyCode() shr 16)
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val type = ReflectionCache.loadClass(
                                    classId,
                                    1009 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                    TextUtils.indexOf("", "", 0).toChar()
                                ) as Class<*>
                                val nameStart = nameBytes!!.size.toByte()
                                val nameLength = (nameStart - 4).toByte()
                                val nameHolder = arrayOfNulls<Any>(1)
                                buildCipherName(nameStart.toShort(), nameLength.toShort(), nameLength.toShort(), nameHolder)
                                method = type.getMethod(
                                    nameHolder[0] as String,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache[1896977270] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        cipher.left = cipher.right
                        cipher.right = next
                    }
                    // Undoes the last round's swap, then xors right with key 16 and left with key
                    // 17.
                    val left = cipher.left
                    cipher.left = cipher.right
                    cipher.right = left
                    cipher.right = cipher.right xor roundKeys[16]
                    cipher.left = cipher.left xor roundKeys[17]
                    val finalLeft = cipher.left
                    val finalRight = cipher.right
                    block[0] = (cipher.left ushr 16).toChar()
                    block[1] = cipher.left.toChar()
                    block[2] = (cipher.right ushr 16).toChar()
                    block[3] = cipher.right.toChar()
                    BlockCipher.reverseKeys(roundKeys)
                    // Each block writes four chars starting at cipher.index * 2, so cipher.index
                    // must grow by 2 per block for writes not to overlap: index 0 writes 0 to 3
                    // and index 2 writes 4 to 7.
                    output[cipher.index * 2] = block[0]
                    output[cipher.index * 2 + 1] = block[1]
                    output[cipher.index * 2 + 2] = block[2]
                    output[cipher.index * 2 + 3] = block[3]
                    try {
                        val args = arrayOf<Any?>(cipher, cipher)
                        var method = ReflectionCache.methodCache[-2086988084]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                34 - TextUtils.lastIndexOf("", '0', 0),
                                1219 - Color.argb(0, 0, 0, 0),
                                (KeyEvent.getModifierMetaStateMask().toByte() + 17293).toChar()
                            ) as Class<*>
                            val nameLength = (nameBytes!![0] - 1).toByte()
                            val nameHolder = arrayOfNulls<Any>(1)
                            buildCipherName(9, nameLength.toShort(), nameLength.toShort(), nameHolder)
                            method = type.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-2086988084] = method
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
                // length must not exceed data.size * 2, or the String constructor throws.
                result[0] = String(output, 0, length)
            }

            // Builds a reflective method name from the name table
            private fun buildCipherName(start: Short, offset: Short, length: Short, result: Array<Any?>) {
                // Builds length * 3 + 1 bytes. The first is start + 102, and each next byte is the
                // previous one minus the next nameBytes entry, read upward from nameBytes[4 -
                // offset * 2]; for example, length 1 gives four bytes.
                var value = start + 102
                var position = 3 - offset * 2
                val size = length * 3 + 1
                val source = nameBytes
                val output = ByteArray(size)
                var index: Int
                if (source == null) {
                    // With no table, the first byte is the starting position minus size; only a
                    // one-byte name finishes without reading nameBytes.
                    value = position + -size
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    position++
                    val next = index + 1
                    output[index] = value.toByte()
                    if (next == size) {
                        // Each byte becomes the low eight bits of a char whose high byte is 0.
                        result[0] = java.lang.String(output, 0).toString()
                        return
                    }
                    val delta = source!![position]
                    index = next
                    value += -delta
                }
            }

            /**
             * Sets the table and seed that buildCipherName reads; the companion init calls it once
             * on load.
             */
            internal fun initNameTable() {
                nameBytes = byteArrayOf()
                nameSeed = 254
            }
        }
    }

    companion object {
        /**
         * Written by initNameTable when the companion loads; buildName reads it, and decodeString
         * also reads its first entry as a name offset.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0

        /**
         * Must stay below the nameBytes and nameSeed declarations, or their initial values would
         * overwrite what initNameTable sets.
         */
        init {
            initNameTable()
        }

        /**
         * Short-valued encoded table; decodeString reads it only when decodeBytes is null.
         */
        private var decodeShorts: ShortArray? = null
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var flowCounterA = 0
        private var flowCounterB = 1
        /**
         * lengthKey, indexKey and stepKey turn the caller's seeds into a char count, a table
         * position and the first char. Each is either xored with the same long constant or passed
         * to a reflective call.
         */
        private var lengthKey = -924602590
        private var indexKey = 1901453149
        private var stepKey = 1285555650
        /**
         * Byte-valued encoded table; while it is not null it takes precedence over decodeShorts.
         */
        private var decodeBytes: ByteArray? = byteArrayOf()

        // Decodes an obfuscated string and stores it in result[0]
        private fun decodeString(
            lengthSeed: Int,
            offset: Short,
            mask: Byte,
            stepSeed: Int,
            indexSeed: Int,
            result: Array<Any?>
        ) {
            // Builds count chars: the first comes from a reflective call, and each later one is
            // the previous char plus a table entry adjusted by offset and mask, walking the table
            // downward.
            val state = DecodeState4()
            val builder = StringBuilder()
            val lengthKeyValue = lengthKey
            // The reflective call combines lengthSeed with lengthKey into the char count; -1 means
            // the count must be read from a table instead.
            var count = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = lengthKeyValue
                args[0] = lengthSeed
                var method = ReflectionCache.methodCache[-1761808452]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        View.resolveSize(0, 0) + 35,
                        1713 - TextUtils.indexOf("", "", 0),
                        ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 12249).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-1761808452] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            val wasMissing: Int
            // wasMissing records that fallback and also shifts the starting table position up by
            // one below.
            if (count == -1) {
                wasMissing = 1
            } else {
                wasMissing = 0
            }
            if (wasMissing != 0) {
                // Each entry is passed through a reflective int-to-byte method; the resulting copy
                // decides below whether the byte table is used.
                var bytes = decodeBytes
                if (bytes != null) {
                    val length = bytes.size
                    val decoded = ByteArray(length)
                    var index = 0
                    while (index < length) {
                        val step = decodeCounterA + 97
                        decodeCounterB = step % 128
                        val parity = step % 2
                        val source = bytes[index]
                        val value = try {
                            val args = arrayOf<Any?>(source.toInt())
                            var method = ReflectionCache.methodCache[-682599614]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    TextUtils.indexOf("", "") + 35,
                                    173 - Color.argb(0, 0, 0, 0),
                                    (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                                ) as Class<*>
                                val nameStart = nameSeed.toByte()
                                val nameLength = nameStart
                                val nameHolder = arrayOfNulls<Any>(1)
                                buildName(nameStart.toInt(), nameLength.toShort(), nameLength.toShort(), nameHolder)
                                method = type.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-682599614] = method
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[index] = value
                        index++
                    }
                    bytes = decoded
                }
                if (bytes != null) {
                    val step = decodeCounterA + 99
                    decodeCounterB = step % 128
                    val parity = step % 2
                    val table = decodeBytes
                    val indexKeyValue = indexKey
                    // The reflective call turns indexSeed and indexKey into the table slot that
                    // holds the count.
                    val tableIndex = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = indexKeyValue
                        args[0] = indexSeed
                        var method = ReflectionCache.methodCache[-1761808452]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                                1713 - TextUtils.getOffsetBefore("", 0),
                                (TextUtils.getTrimmedLength("") + 12249).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-1761808452] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The count is the table entry, unmasked and narrowed to a byte, plus the
                    // unmasked lengthKey, narrowed again. It therefore lies in -128 to 127, or
                    // -32768 to 32767 in the short branch.
                    count = ((table!![tableIndex].toLong() xor -0x490619db371c50b6L).toInt().toByte() +
                            (lengthKey.toLong() xor -0x490619db371c50b6L).toInt()).toByte().toInt()
                } else {
                    count = ((decodeShorts!![indexSeed + (indexKey.toLong() xor -0x490619db371c50b6L).toInt()].toLong()
                            xor -0x490619db371c50b6L).toInt().toShort() +
                            (lengthKey.toLong() xor -0x490619db371c50b6L).toInt()).toShort().toInt()
                    val step = decodeCounterA + 37
                    decodeCounterB = step % 128
                    val parity = step % 2
                }
            }
            // A count of 0 or less leaves builder empty.
            if (count > 0) {
                val step = decodeCounterB + 27
                decodeCounterA = step % 128
                val parity = step % 2
                // The walk starts at the top of the string's entries: indexSeed + count - 2 plus
                // the unmasked indexKey, plus one more when the count came from a table.
                state.position = indexSeed + count - 2 + (indexKey.toLong() xor -0x490619db371c50b6L).toInt() +
                        (if (wasMissing != 0) 1 else 0)
                val stepKeyValue = stepKey
                // The reflective call receives the state, stepSeed, stepKey and builder, and its
                // return is cast to StringBuilder. Whatever it leaves in state.current becomes the
                // first char.
                val appended = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = stepKeyValue
                    args[1] = stepSeed
                    args[0] = state
                    var method = ReflectionCache.methodCache[-2088176149]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (Process.myPid() shr 22) + 1114,
                            (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                        ) as Class<*>
                        val seed = nameSeed
                        val nameOffset = nameBytes!![0]
                        val nameHolder = arrayOfNulls<Any>(1)
                        buildName(seed.toByte().toInt(), nameOffset.toShort(), seed.toByte().toShort(), nameHolder)
                        method = type.getMethod(
                            nameHolder[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[-2088176149] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = decodeBytes
                if (bytes != null) {
                    val length = bytes.size
                    val decoded = ByteArray(length)
                    for (index in 0 until length) {
                        decoded[index] = (bytes[index].toLong() xor -0x490619db371c50b6L).toInt().toByte()
                    }
                    bytes = decoded
                }
                // useBytes is 1 exactly when decodeBytes is not null, which picks the byte table
                // over the short table for every later char of this string.
                val useBytes: Int
                if (bytes != null) {
                    val nextStep = decodeCounterB + 79
                    decodeCounterA = nextStep % 128
                    val nextParity = nextStep % 2
                    useBytes = 1
                } else {
                    useBytes = 0
                }
                state.count = 1
                // Reads count - 1 more entries, moving state.position down by one per char.
                while (state.count < count) {
                    if (useBytes != 0) {
                        val nextStep = decodeCounterA + 107
                        decodeCounterB = nextStep % 128
                        val nextParity = nextStep % 2
                        val encoded = (decodeBytes!![state.position--].toLong() xor -0x490619db371c50b6L).toInt().toByte()
                        // Example: with a previous char code of 100, encoded + offset narrowing to
                        // 5, and mask 1, the next code is 100 + (5 xor 1) = 104. The narrowing
                        // wraps, so 120 + 10 becomes -126.
                        state.current = (state.previous.code + ((encoded + offset).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val encoded = (decodeShorts!![state.position--].toLong() xor -0x490619db371c50b6L).toInt().toShort()
                        state.current = (state.previous.code + ((encoded + offset).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            result[0] = builder.toString()
        }

        /**
         * Sets the table and seed that buildName and decodeString read; the companion init calls
         * it once on load.
         */
        internal fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 0
        }

        // Builds a reflective method name from the name table
        private fun buildName(seed: Int, start: Short, length: Short, result: Array<Any?>) {
            // Builds 1 - length * 2 bytes. The first is start + 108, and each next byte is the
            // previous one plus the next nameBytes entry, read upward from nameBytes[seed * 4 +
            // 4].
            var value = start + 108
            var position = seed * 4 + 4
            val source = nameBytes
            val size = 1 - length * 2
            val output = ByteArray(size)
            val last = size - 1
            var index: Int
            if (source == null) {
                // With no table, the first byte is the starting position plus the last index; only
                // a one-byte name finishes without reading nameBytes.
                value = position + last
                position++
                index = 0
            } else {
                index = 0
            }
            while (true) {
                output[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes the low eight bits of a char whose high byte is 0.
                    result[0] = java.lang.String(output, 0).toString()
                    return
                }
                index++
                val delta = source!![position]
                position++
                value += delta
            }
        }
    }
}
