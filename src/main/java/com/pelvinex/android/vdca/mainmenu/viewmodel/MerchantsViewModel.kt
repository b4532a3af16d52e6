/*
 * Runs the merchants screen's subscription session and reports its outcome through LiveData.
 * startSession builds a listener, creates an SDK session with it and initializes it. On init
 * success the listener wraps the signed nonce in a request and has a DataLoader load it for the
 * payment instrument, with merchantsListener as the callback. SDK errors go through handleError,
 * which may post a string resource and always hides progress. Log texts are built at run time by
 * private decoders whose steps run as reflected static methods, looked up once per key through
 * invokeCached.
 */
package com.pelvinex.android.vdca.mainmenu.viewmodel

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelvinex.android.common.AppInitializer as ContextHolder
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.enrollment.DataLoader
import com.pelvinex.android.vdca.app.logging.LocaleManager
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.ck.EncryptPayloadRequest as EncryptPayloadRequest2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as MethodCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.cardonfile.model.VCFError
import com.pelvinex.mobileEnablement.cardonfile.model.VCFErrorType
import com.pelvinex.mobileEnablement.cardonfile.model.VCFInitResponse
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.SubscriptionClientFactory
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.SubscriptionListener
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.SubscriptionSdk
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.VisaShowMerchantsAndPaysRequest
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.VisaSubscriptionCustomResponse
import java.lang.reflect.Method
import javax.inject.Inject
import kotlin.math.sign

class MerchantsViewModel @Inject constructor() : ViewModel() {
    /**
     * Assigned only in startSession, so merchantsListener.onError before any startSession call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var sdkSession: SubscriptionSdk
    /**
     * Replaced on every startSession call, so only the latest session's listener is kept here.
     */
    private lateinit var subscriptionListener: SubscriptionListener

    private val tag = MerchantsViewModel::class.java.name
    /**
     * Holds a string resource id; postValue is used throughout so callbacks may arrive on any
     * thread.
     */
    private val errorMessage = MutableLiveData<Int>()
    /**
     * Every callback that ends a request posts false here, except onCustomResponse, which only
     * logs.
     */
    private var progressVisible = SingleLiveEvent<Boolean>()

    /**
     * One instance for the view model's lifetime, shared by every session started here and handed
     * out by getMerchantsListener.
     */
    private val merchantsListener: DataLoader.Callback2 = object : DataLoader.Callback2 {
        // Key material of the encrypted log message
        private val keyChars = charArrayOf()
        // Passed unchanged as the third argument of the per-character reflected step in
        // decodeMessage.
        private val key = 4509634591008027527L
        private val nameBytes = byteArrayOf()

        override fun onSuccess(result: CallResult?) {
            // The seed, length and offset come from platform calls at run time, so the message
            // depends on what those calls return.
            LogUtil.printWarning(tag, decodeMessage(
                (MotionEvent.axisFromString("") + 12758).toChar(),
                KeyEvent.getDeadChar(0, 0) + 34,
                TextUtils.getCapsMode("", 0, 0)
            ).intern())
            // Posts the same generic resource that handleError uses for its listed error types.
            errorMessage.postValue(R.string.technical_error_message)
            progressVisible.postValue(false)
        }

        override fun onError(message: String) {
            progressVisible.postValue(false)
            // Taken from the application-wide holder, since the view model keeps no Context of its
            // own.
            val context: Context = ContextHolder.getContext()
            // The locale tag joins language and country with no separator, e.g. "en" and "US" give
            // "enUS".
            val args = VisaShowMerchantsAndPaysRequest(
                message,
                LocaleManager.loadLocale().language + "" + LocaleManager.loadLocale().country
            )
            // Uses the session created in startSession, so this path needs a session to have been
            // started first.
            sdkSession.showMerchantsAndPays(context, args)
        }

        // Decodes this listener's encrypted log message.
        private fun decodeMessage(seed: Char, length: Int, offset: Int): String {
            // The loop below never changes state.index itself; each round advances only through
            // the reflected call cached under -1155208053, which receives the state twice.
            val state = DecodeState()
            // One slot per output character; each is filled in the first pass and narrowed in the
            // second.
            val codes = LongArray(length)
            state.index = 0
            while (state.index < length) {
                // Captures the index before the reflected calls so the result lands in this
                // round's slot.
                val position = state.index
                val keyChar = keyChars[offset + state.index]
                // First step maps the key character at offset + index to a Long; the method is
                // loaded once and then reused from the cache under this key.
                val mixed = invokeCached(999228525, keyChar.code) {
                    (MethodCache.loadClass(
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35,
                        1499 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                        (TextUtils.indexOf("", '0', 0, 0) + 17038).toChar()
                    ) as Class<*>).getMethod(decodeMethodName(0, 1, 0), Int::class.javaPrimitiveType)
                } as Long
                // Second step mixes that Long with the index, the listener's key and the seed
                // character.
                val code = invokeCached(-527659451, mixed, state.index.toLong(), key, seed.code) {
                    (MethodCache.loadClass(
                        35 - View.getDefaultSize(0, 0),
                        KeyEvent.getModifierMetaStateMask().toByte() + 139,
                        TextUtils.getOffsetBefore("", 0).toChar()
                    ) as Class<*>).getMethod(
                        decodeMethodName(0, 0, 0),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                } as Long
                codes[position] = code
                invokeCached(-1155208053, state, state) {
                    (MethodCache.loadClass(
                        View.getDefaultSize(0, 0) + 35,
                        1817 - compareToZero(TypedValue.complexToFraction(0, 0f, 0f)),
                        (53294 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }
            }
            // Second pass keeps the low 16 bits of each code, e.g. 0x10041 becomes Int 0x10041 and
            // then char 0x0041.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = codes[state.index].toInt().toChar()
                invokeCached(-1155208053, state, state) {
                    (MethodCache.loadClass(
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 35,
                        TextUtils.getOffsetAfter("", 0) + 1817,
                        (53294 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }
            }
            return String(chars)
        }

        // Decodes the name of a reflected cipher method.
        private fun decodeMethodName(seed: Int, step: Int, offset: Int): String {
            // Bytes are a running value: the first is 122 - step * 5, and each next one subtracts
            // the next nameBytes entry from the previous value.
            var value = 122 - step * 5
            var position = seed * 4 + 4
            // Size is 1 - offset * 4, so offset 0 gives one byte and offset -1 gives five; a
            // positive offset gives a negative size and NegativeArraySizeException.
            val size = 1 - offset * 4
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            bytes[index] = value.toByte()
            // Writes size - 1 further bytes; toByte wraps each value modulo 256.
            while (index != last) {
                index++
                value = -nameBytes[position] + value
                position++
                bytes[index] = value.toByte()
            }
            // Each byte maps to a char from 0 to 255, so negative bytes become chars 128 to 255.
            return asciiString(bytes)
        }
    }

    /**
     * Exposes the mutable instance itself, so the caller observes and can post to the same object.
     */
    fun getErrorMessage(): MutableLiveData<Int> {
        return errorMessage
    }

    fun getProgressVisible(): SingleLiveEvent<Boolean> {
        return progressVisible
    }

    //Get Merchants Session
    fun startSession(paymentInstrument: PaymentInstrument) {
        // A new listener per call; it captures paymentInstrument, which onInitSuccess reads later.
        subscriptionListener = object : SubscriptionListener {
            // Key material of the encrypted log messages
            private val key = 5467871839742809528L
            private val keyInt = -583313992
            private val keyChar = '\ufd4e'
            // XORed into each of the three values above before they join the output XOR, so
            // together they form one constant term per character.
            private val keyMask = 0x4be1c877dd3b55b8L
            private val nameBytes = byteArrayOf()
            // Only its low three bits are used: 89 and 7 give 1, so the method-name arguments
            // become 1, 0 and -1.
            private val nameSeed = 89

            override fun onInitError(session: SubscriptionSdk, error: VCFError) {
                LogUtil.printWarning(tag, decodeMessage(
                    "",
                    (SystemClock.uptimeMillis().sign - 1).toChar(),
                    351337087 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    "",
                    ""
                ).intern())
                // handleError posts a message for some error types and hides progress in every
                // case.
                handleError(error.type)
            }

            override fun onInitSuccess(session: SubscriptionSdk, response: VCFInitResponse) {
                LogUtil.printWarning(tag, decodeMessage(
                    "",
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                    ViewConfiguration.getDoubleTapTimeout() shr 16,
                    "",
                    ""
                ).intern())
                // Each init success builds a new request and a new DataLoader; none is kept
                // between sessions.
                val request = EncryptPayloadRequest2(response.signedNonce)
                val remoteDataLoader = DataLoader()
                val instrumentId: String = paymentInstrument.instrumentId
                // Results go to the shared merchantsListener, not to this listener.
                remoteDataLoader.load(instrumentId, request, getMerchantsListener())
            }

            override fun onRequestError(session: SubscriptionSdk, error: VCFError) {
                LogUtil.printWarning(tag, decodeMessage(
                    "",
                    (ExpandableListView.getPackedPositionForChild(0, 0).sign + 1).toChar(),
                    ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                    "",
                    ""
                ).intern())
                handleError(error.type)
            }

            // Logs only; progress and error state stay as they are.
            override fun onCustomResponse(session: SubscriptionSdk, response: VisaSubscriptionCustomResponse) {
                LogUtil.printWarning(tag, decodeMessage(
                    "",
                    (Process.getElapsedCpuTime().sign - 1).toChar(),
                    744821723 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                    "",
                    ""
                ).intern())
            }

            // Decodes one of this listener's encrypted log messages.
            private fun decodeMessage(keyText: String, seed: Char, shift: Int, tableText: String, source: String): String {
                // toCharArray gives new arrays, so the changes below never touch the callers'
                // strings.
                val sourceChars = source.toCharArray()
                val tableChars = tableText.toCharArray()
                val keyTextChars = keyText.toCharArray()
                val state = DecodeState7()
                val keys = keyTextChars.copyOf()
                val table = tableChars.copyOf()
                // Requires at least one key character and three table characters; shorter input
                // throws ArrayIndexOutOfBoundsException here.
                keys[0] = (keys[0].code xor seed.code).toChar()
                table[2] = (table[2].code + shift.toChar().code).toChar()
                val out = CharArray(sourceChars.size)
                state.index = 0
                while (state.index < sourceChars.size) {
                    // Both indices are read from the state by reflected methods; first selects the
                    // table entry, second the key and table slots to overwrite.
                    val first = invokeCached(604072804, state) {
                        (MethodCache.loadClass(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 36,
                            View.combineMeasuredStates(0, 0) + 540,
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                        ) as Class<*>).getMethod(decodeMethodName(0, 0, -1), Any::class.java)
                    } as Int
                    val second = invokeCached(-848850641, state) {
                        (MethodCache.loadClass(
                            compareToZero(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 35,
                            1853 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                            (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                    } as Int
                    // Keys cycle every four positions, so sources of four or more characters need
                    // at least four key characters.
                    val product = keys[state.index % 4].code * 32718
                    val tableChar = table[first]
                    // The return value is ignored, so this step acts only through the state it
                    // receives.
                    invokeCached(615826438, state, product, tableChar.code) {
                        val cipherClass = MethodCache.loadClass(
                            35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                            1009 - View.MeasureSpec.getMode(0),
                            compareToZero(PointF.length(0f, 0f)).toChar()
                        ) as Class<*>
                        val seedByte = (nameSeed and 7).toByte()
                        val countByte = (seedByte - 1).toByte()
                        cipherClass.getMethod(
                            decodeMethodName(seedByte.toInt(), countByte.toInt(), (countByte - 1).toByte().toInt()),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                    }
                    // Uses keys[second] and table[first]; the result replaces table[second], so
                    // later rounds read the updated table.
                    val secondProduct = keys[second].code * 32718
                    val secondTableChar = table[first]
                    val mixedChar = invokeCached(-180882360, secondProduct, secondTableChar.code) {
                        (MethodCache.loadClass(
                            ImageFormat.getBitsPerPixel(0) + 35,
                            68 - MotionEvent.axisFromString(""),
                            (54458 - KeyEvent.normalizeMetaState(0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    } as Char
                    table[second] = mixedChar
                    // keys[second] takes the state's value before being read for the output
                    // character below.
                    keys[second] = state.value
                    // XORs the source character with the updated key and three constant terms;
                    // toInt().toChar() keeps the low 16 bits.
                    out[state.index] = (sourceChars[state.index].code.toLong()
                            xor keys[second].code.toLong()
                            xor (key xor keyMask)
                            xor (keyInt.toLong() xor keyMask).toInt().toLong()
                            xor (keyChar.code.toLong() xor keyMask).toInt().toChar().code.toLong()).toInt().toChar()
                    // Unlike the other decoder, this loop advances the index itself.
                    state.index++
                }
                return String(out)
            }

            // Decodes the name of a reflected cipher method.
            private fun decodeMethodName(seed: Int, count: Int, offset: Int): String {
                // The first byte is 98 - seed and the size is count * 3 + 1; position is bumped
                // once before the loop, so reads start at offset + 5.
                var value = 98 - seed
                var position = offset + 4
                val size = count * 3 + 1
                val bytes = ByteArray(size)
                val last = size - 1
                var index = 0
                bytes[index] = value.toByte()
                position++
                while (index != last) {
                    value = -nameBytes[position] + value
                    index++
                    bytes[index] = value.toByte()
                    position++
                }
                return asciiString(bytes)
            }
        }
        val sessionInstance: SubscriptionClientFactory = SubscriptionClientFactory
        // sdkSession is assigned before initialize() runs, so a callback that arrives during
        // initialization already finds it set.
        sdkSession = sessionInstance.create(subscriptionListener)
        sdkSession.initialize()
    }

    fun getMerchantsListener(): DataLoader.Callback2 {
        return merchantsListener
    }

    /**
     * The four listed types map to the technical-error resource; any other type, and null, map to
     * 0, e.g. DeviceRootDetection posts a message while null only hides progress.
     */
    fun handleError(vcfError: VCFErrorType?) {
        val msg = when (vcfError) {
            VCFErrorType.DeviceAuthenticationFailed, VCFErrorType.EmptyAppId,
            VCFErrorType.EmptyEncryptedPayloadForMerchantsAndPays, VCFErrorType.DeviceRootDetection ->
                R.string.technical_error_message
            else -> 0
        }

        // 0 is never a valid Android resource id, so it marks "no message".
        if (msg != 0)
            errorMessage.postValue(msg)

        progressVisible.postValue(false)
    }
}

// Looks a reflected method up in the shared cache (loading it on first use), calls it
// statically and rethrows the cause of a failure, if there is one.
private fun invokeCached(key: Int, vararg args: Any?, load: () -> Method): Any? {
    // The int key picks the cached Method; load runs only on a miss, and invoke with a null
    // receiver calls it statically.
    try {
        var method = MethodCache.cache.get(key)
        if (method == null) {
            method = load()
            MethodCache.cache.put(key, method)
        }
        return (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
        // Unwraps InvocationTargetException so callers see the invoked method's own exception;
        // failures with no cause are rethrown as they are.
        throw e.cause ?: e
    }
}

// Same as the String(byte[], 0) constructor: every byte becomes a char with a zero high byte.
private fun asciiString(bytes: ByteArray): String =
    String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })

/**
 * NaN fails both comparisons and gives -1; -0f equals 0f and gives 0.
 */
private fun compareToZero(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1

/**
 * Same rules for Double: NaN gives -1 and -0.0 gives 0.
 */
private fun compareToZero(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1
