/*
 * Wraps one shared instance of the Visa payment SDK for the app's token lifecycle: device security
 * context and personalization, provisioning and its acknowledgement, status reads and updates,
 * card selection, replenishment, re-personalization and contactless APDU handling. Network-model
 * objects from the vtsmodels package are mapped to and from SDK types through GsonConverter before
 * or after the SDK calls. Most public methods catch failures, send them through reportUnsupported
 * (an error log plus an EXCEPTION tracking event) and return false or null; the thin pass-through
 * methods let SDK exceptions reach the caller. Every SDK call goes through the sdk field, which
 * only the init block assigns. The companion's private helpers rebuild certain string literals at
 * run time from a character table, key characters and helper methods resolved by reflection.
 */
package com.pelvinex.android.vdca.app.cache

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.common.AppInitializer as AppContextProvider
import com.pelvinex.android.network.services.cbp.vtsmodels.DeviceKeyBundle
import com.pelvinex.android.network.services.cbp.vtsmodels.EncryptedPayload
import com.pelvinex.android.network.services.cbp.vtsmodels.ProvisionResponse2
import com.pelvinex.android.network.services.cbp.vtsmodels.ProvisioningResult
import com.pelvinex.android.network.services.cbp.vtsmodels.TokenDetails
import com.pelvinex.android.network.services.cbp.vtsmodels.TokenInfo2
import com.pelvinex.android.network.services.cbp.vtsmodels.TokenInfoBase
import com.pelvinex.android.network.services.cbp.vtsmodels.TokenProvisionResponse
import com.pelvinex.android.network.services.cbp.vtsmodels.VtsCertificate
import com.pelvinex.android.network.services.cbp.vtsmodels.VtsReplenishRequest
import com.pelvinex.android.network.services.cbp.vtsmodels.EncryptedTokenInfo as VtsReplenishResponse
import com.pelvinex.android.network.services.cbp.vtsmodels.VtsSecurityContext
import com.pelvinex.android.vdca.app.analytics.LabeledEvent2
import com.pelvinex.android.vdca.app.analytics.ErrorEvent as TrackingEvent
import com.pelvinex.android.vdca.app.cipher.CipherCursor
import com.pelvinex.android.vdca.app.cipher.PairCipherCursor
import com.pelvinex.android.vdca.app.cardrules.CrashReporter
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.events.CodedDataEvent
import com.pelvinex.android.vdca.app.events.CodedEvent
import com.pelvinex.android.vdca.app.logging.AppConstants
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.eventtype.EventType2
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.cbp.external.aam.ReplenishAckRequest
import com.pelvinex.cbp.external.common.EncDevicePersoData
import com.pelvinex.cbp.external.common.EnrollDeviceCerts
import com.pelvinex.cbp.external.common.TokenInfo
import com.pelvinex.cbp.external.enp.ProvisionAckRequest
import com.pelvinex.cbp.external.enp.ProvisionResponse
import com.pelvinex.cbp.external.enp.RepersoTokenResponse
import com.pelvinex.cbp.sdk.facade.VisaPaymentSDK
import com.pelvinex.cbp.sdk.facade.VisaPaymentSDKImpl
import com.pelvinex.cbp.sdk.facade.data.ApduResponse
import com.pelvinex.cbp.sdk.facade.data.CvmMode
import com.pelvinex.cbp.sdk.facade.data.TokenData
import com.pelvinex.cbp.sdk.facade.data.TokenKey
import com.pelvinex.cbp.sdk.facade.data.TokenStatus
import com.pelvinex.cbp.sdk.facade.exception.CryptoException
import com.pelvinex.cbp.sdk.facade.exception.DeviceIDValidationException
import com.pelvinex.cbp.sdk.facade.exception.InvalidTokenStateException
import com.pelvinex.cbp.sdk.facade.exception.RootDetectException
import com.pelvinex.cbp.sdk.facade.exception.TokenInvalidException
import com.pelvinex.cbp.sdk.facade.exception.TokenKeyInvalidException
import com.pelvinex.cbp.sdk.facade.exception.VisaPaymentSDKException
import java.lang.reflect.Method

/**
 * The private constructor means instances come only from getInstanceFor, which keeps the first
 * instance it creates and returns it on later calls.
 */
class VisaSdkManager private constructor(private val context: Context) {

    companion object {

        /**
         * Seed bytes for buildMethodName: the first output byte comes from its base argument, and
         * each later byte adds the next seed byte to the byte before it.
         */
        @JvmField
        val nameSeed: ByteArray = byteArrayOf()
        @JvmField
        val nameSeedBase: Int = 235

        /**
         * Character table for decodeString. Each entry is mapped through a helper before
         * offset..offset+length is sliced out; when the table is null it is sliced unmapped.
         */
        private var encodedChars: CharArray? = charArrayOf()
        /**
         * Key characters for decodePairs. keyLongK and keyCharJ enter the mixing term after an XOR
         * with a 64-bit constant and truncation to their low 16 bits. keyCharO and keyCharG are
         * passed directly to the round helper for the second and first half.
         */
        private var keyCharG: Char = '\u2b0f'
        private var keyLongK: Char = '\u794d'
        private var keyCharO: Char = '\ue581'
        private var keyCharJ: Char = '\uad2a'
        @Volatile
        private var instance: VisaSdkManager? = null

        /**
         * Returns the cached manager, or creates one under the companion lock on first use. A
         * context passed on a later call is ignored, because the cached instance keeps the context
         * it was built with.
         */
        @JvmStatic
        fun getInstanceFor(context: Context): VisaSdkManager {
            val current = instance
            if (current == null) {
                // Construction runs the init block, which initializes the SDK, so the SDK setup
                // happens inside the lock together with the assignment to instance.
                return synchronized(this) {
                    VisaSdkManager(context).also { instance = it }
                }
            }
            return current
        }

        // Looks up a static helper method once, caches it and invokes it; reflective wrappers are unwrapped.
        private fun invokeCached(key: Int, args: Array<Any?>, resolve: () -> Method): Any? {
            try {
                // The integer key identifies the helper. The resolve lambda and its class lookup
                // run only on a cache miss for that key, and later calls reuse the stored Method.
                var method = ReflectionCache.methodCache.get(key)
                if (method == null) {
                    method = resolve()
                    ReflectionCache.methodCache.put(key, method)
                }
                // Static call: the receiver is null and args are spread as positional parameters.
                // The cast throws if the cache holds anything other than a Method under this key.
                return (method as Method).invoke(null, *args)
            } catch (ex: Throwable) {
                // Method.invoke wraps an exception thrown by the helper in
                // InvocationTargetException. Rethrowing the cause gives the caller the helper's
                // own exception type, and failures without a cause are rethrown unchanged.
                val cause = ex.cause
                if (cause != null) {
                    throw cause
                }
                throw ex
            }
        }

        // Decodes a protected string: substitution over the shared table, rotation, optional reversal and shift.
        private fun decodeString(encoded: String?, reverse: Boolean, params: IntArray): String {
            // ISO-8859-1 turns each char of the flag string into one byte, so flag i lines up with
            // output position i. A null flag string skips the per-character pass entirely.
            val bytes = encoded?.toByteArray(Charsets.ISO_8859_1)
            val cursor = CipherCursor()
            // Layout of params: [0] is the offset into the table, [1] the output length, [2] the
            // shift subtracted from each char and [3] the left-rotation amount. At least four
            // entries are required, or these reads throw.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = encodedChars
            // The mapped copy replaces table only locally and encodedChars is never reassigned.
            // Each call therefore maps the whole table again; only the Method lookup is cached.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = invokeCached(423229220, arrayOf<Any?>(table[index].code)) {
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        (ReflectionCache.loadClass(35 - (Process.myPid() shr 22),
                                574 - KeyEvent.getModifierMetaStateMask().toByte(),
                                (if (packed < 0L) -1 else if (packed == 0L) 0 else 1).toChar()) as Class<*>)
                                .getMethod(buildMethodName(0, 0, 6), Int::class.javaPrimitiveType)
                    } as Char
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Copies length chars starting at offset. If offset + length exceeds the table size
            // this throws ArrayIndexOutOfBoundsException, and a null table throws
            // NullPointerException.
            System.arraycopy(table, offset, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                // previous starts at U+0000 and then holds the last decoded char. Each output char
                // therefore depends on the one decoded before it, and processing positions in
                // another order gives a different result.
                var previous = '\u0000'
                cursor.index = 0
                while (cursor.index < length) {
                    val position = cursor.index
                    val current = chars[cursor.index]
                    // A flag byte of exactly 1 selects one two-argument helper and any other byte
                    // value selects the other. Both helpers receive the current char code and the
                    // previous decoded char code.
                    if (bytes[cursor.index] == 1.toByte()) {
                        decoded[position] = invokeCached(-1905454141, arrayOf<Any?>(current.code, previous.code)) {
                            (ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 43,
                                    463 - Drawable.resolveOpacity(0, 0),
                                    (TextUtils.indexOf("", '0', 0) + 1).toChar()) as Class<*>)
                                    .getMethod(buildMethodName(0, 0, 0),
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Char
                    } else {
                        decoded[position] = invokeCached(-1406121603, arrayOf<Any?>(current.code, previous.code)) {
                            val millis = SystemClock.currentThreadTimeMillis()
                            (ReflectionCache.loadClass(TextUtils.indexOf("", "") + 35,
                                    139 - (if (millis < -1L) -1 else if (millis == -1L) 0 else 1),
                                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()) as Class<*>)
                                    .getMethod(buildMethodName(0, 0, 1),
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        } as Char
                    }
                    // This must be read after decoded[position] is written and before the cursor
                    // advances, because the next iteration chains from this value.
                    previous = decoded[cursor.index]
                    // advances the cursor
                    invokeCached(1119696765, arrayOf<Any?>(cursor, cursor)) {
                        (ReflectionCache.loadClass(35 - (ViewConfiguration.getTouchSlop() shr 8),
                                Color.green(0) + 505,
                                (63415 - AndroidCharacter.getMirror('0').code).toChar()) as Class<*>)
                                .getMethod(buildMethodName(0, 0, nameSeed.size.toByte().toInt()),
                                        Any::class.java, Any::class.java)
                    }
                }
                chars = decoded
            }
            // Left rotation. With length 5 and rotation 2, split is 3, copy[0..1] lands at 3..4
            // and copy[2..4] lands at 0..2, so abcde becomes cdeab. A rotation larger than length
            // makes split negative and the copy throws.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after rotation, and the two steps do not commute: abcde rotated by 2
            // and then reversed gives baedc.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index = cursor.index + 1
                }
                chars = reversed
            }
            // Subtracts params[2] from every char code, so with shift 3 the char d becomes a. A
            // code below the shift goes negative and wraps modulo 65536 when converted back to
            // Char.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    chars[cursor.index] = (chars[cursor.index].code - params[2]).toChar()
                    cursor.index = cursor.index + 1
                }
            }
            return String(chars)
        }

        // Decodes a protected string made of character pairs, 16 mixing rounds per pair.
        private fun decodePairs(encoded: String, length: Int): String {
            // The input is processed two chars at a time, and index + 1 is read for every pair, so
            // its length must be even. length must not exceed the input size, or the final String
            // constructor throws.
            val chars = encoded.toCharArray()
            val cursor = PairCipherCursor()
            val decoded = CharArray(chars.size)
            cursor.index = 0
            // A reusable two-char buffer; pair[0] and pair[1] are the two halves, updated
            // alternately within each round.
            val pair = CharArray(2)
            while (cursor.index < chars.size) {
                pair[0] = chars[cursor.index]
                pair[1] = chars[cursor.index + 1]
                // The round constant starts at 58224 and drops by 40503 after every round, so each
                // of the 16 rounds uses a different value. After the last round it reaches
                // -589824, well within Int range.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = pair[1]
                    val left = pair[0]
                    // Mixing term for the second half: (left + sum) XOR ((left shl 4) + low 16
                    // bits of keyLongK XOR the constant). The helper combines this term with the
                    // old second half, left ushr 5 and keyCharO.
                    val leftMix = (left.code + sum) xor
                            ((left.code shl 4) + (keyLongK.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val leftShift = left.code ushr 5
                    pair[1] = invokeCached(430886635, arrayOf<Any?>(right.code, leftMix, leftShift, keyCharO.code)) {
                        val millis = SystemClock.currentThreadTimeMillis()
                        val complex = TypedValue.complexToFloat(0)
                        (ReflectionCache.loadClass((if (millis < -1L) -1 else if (millis == -1L) 0 else 1) + 34,
                                (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1) + 1499,
                                (17037 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()) as Class<*>)
                                .getMethod(buildMethodName(0, 0, nameSeed[1].toInt()),
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    } as Char
                    // This half-step reads the freshly updated pair[1], so it must follow the
                    // first half-step; swapping the two would change every output pair.
                    val currentLeft = pair[0]
                    val rightMix = (pair[1].code + sum) xor
                            ((pair[1].code shl 4) + (keyCharJ.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val rightShift = pair[1].code ushr 5
                    pair[0] = invokeCached(430886635, arrayOf<Any?>(currentLeft.code, rightMix, rightShift, keyCharG.code)) {
                        (ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 36,
                                1499 - (KeyEvent.getMaxKeyCode() shr 16),
                                (17037 - (Process.myPid() shr 22)).toChar()) as Class<*>)
                                .getMethod(buildMethodName(0, 0, nameSeed[1].toInt()),
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    } as Char
                    // sum is updated only after both halves have used the current value, which
                    // keeps both half-steps of a round on the same constant.
                    sum -= 40503
                    round++
                }
                // Each finished pair is written back at the positions it came from, so output
                // index matches input index.
                decoded[cursor.index] = pair[0]
                decoded[cursor.index + 1] = pair[1]
                // advances the cursor to the next pair
                invokeCached(665901706, arrayOf<Any?>(cursor, cursor)) {
                    (ReflectionCache.loadClass(35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            1499 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                            (View.MeasureSpec.getSize(0) + 17037).toChar()) as Class<*>)
                            .getMethod(buildMethodName(0, 0, 13), Any::class.java, Any::class.java)
                }
            }
            // Any tail beyond length is dropped; for example, a 44-char input decoded with length
            // 42 returns its first 42 chars.
            return String(decoded, 0, length)
        }

        // Builds a helper method name from the seed bytes.
        private fun buildMethodName(countFactor: Int, start: Int, base: Int): String {
            // The first byte is 116 - base; base 6 gives 110 and base 0 gives 116.
            var value = 116 - base
            // With countFactor 0, count is 1, so the loop writes one byte and returns without
            // reading the seed. A countFactor of -1 gives five bytes, and a positive countFactor
            // makes count negative, so ByteArray throws.
            val count = 1 - countFactor * 4
            // Seed reading starts at start * 3 + 4, which is index 4 for start 0, and moves
            // forward by one for each later byte.
            var position = start * 3 + 4
            val seed: ByteArray? = nameSeed
            val bytes = ByteArray(count)
            val lastIndex = count - 1
            var index = 0
            if (seed == null) {
                value = lastIndex + position++
            }
            while (true) {
                // Each stored byte keeps the low 8 bits of value. value itself accumulates as an
                // Int, adding the next seed byte each time.
                bytes[index] = value.toByte()
                if (index == lastIndex) {
                    // ISO-8859-1 maps each byte 0..255 to the char with the same code, so the name
                    // has exactly count chars.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                val next = seed!![position]
                position++
                value = next + value
            }
        }
    }

    /**
     * Tag passed to every LogUtil call in this class.
     */
    private val logTag: String = ""
    /**
     * Cert usage for the confidentiality certificate built by securityContext; appIdentifierAlt
     * plays the same role for the integrity certificate.
     */
    private val appIdentifier: String
    private val appIdentifierAlt: String
    /**
     * Assigned only in init, after initialize succeeds. If init caught an exception, the field
     * stays unassigned, and any later access to it throws UninitializedPropertyAccessException.
     */
    private lateinit var sdk: VisaPaymentSDK

    init {
        // intern() returns the pooled canonical String, so equal decoded values share one
        // instance.
        appIdentifier = decodeString("", false, intArrayOf()).intern()
        appIdentifierAlt = decodeString("", false, intArrayOf()).intern()

        try {
            // initialize must run before getInstance, and both receive the context this manager
            // keeps.
            VisaPaymentSDKImpl.initialize(context)
            sdk = VisaPaymentSDKImpl.getInstance(context)
            LogUtil.verbose("", decodePairs("", 42).intern())
        } catch (ex: RootDetectException) {
            // Root detection is reported but, unlike the other two failure branches, is not sent
            // to CrashReporter.
            reportUnsupported(decodeString("", false, intArrayOf()).intern())
        } catch (ex: Exception) {
            reportUnsupported("Initialization of Visa Digital SDK failed due to exception " + ex.localizedMessage)
            CrashReporter.onError(ex)

        } catch (ex: NoClassDefFoundError) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch to
            // keep construction from throwing when an SDK class cannot be loaded.
            reportUnsupported("Initialization of Visa Digital SDK failed due to exception " + ex.localizedMessage)
            CrashReporter.onError(ex)
        }
    }

    /**
     * Rebuilt on every read, calling the SDK for certificates each time.
     */
    val securityContext: VtsSecurityContext
        get() {
            // These stay null unless the SDK returns certs. A CryptoException leaves them null,
            // while any other exception substitutes the AppConstants defaults.
            var confidentialityVcertId: String? = null
            var integrityVcertId: String? = null
            try {
                val deviceCerts = sdk.getCerts(context)
                val vtsDeviceCerts = convertDeviceCerts(deviceCerts)

                if (vtsDeviceCerts != null) {
                    confidentialityVcertId = vtsDeviceCerts.getVisaConfidentialityCertId()
                    integrityVcertId = vtsDeviceCerts.getVisaIntegrityCertId()
                }
            } catch (ex: CryptoException) {
                // Kotlin takes the first matching catch, so CryptoException is handled here and
                // never reaches the broader Exception branch below.
                reportUnsupported("getVtsSecurityContext: Crypto Exception - " + LogUtil.getStackTraceString(ex))
            } catch (ex: Exception) {
                confidentialityVcertId = AppConstants.DEFAULT_CONFIDENTIALITY_VCERT_ID
                integrityVcertId = AppConstants.DEFAULT_INTEGRITY_VCERT_ID
                reportUnsupported("getVtsSecurityContext: Exception - " + LogUtil.getStackTraceString(ex))
            }

            LogUtil.debug(logTag, "Keys \n" +
                    "confidentialityVcertId - $confidentialityVcertId \n" +
                    "integrityVcertId $integrityVcertId")

            val vtsSecurityContext = VtsSecurityContext()

            val vtsConfidentialityCert = VtsCertificate()
            vtsConfidentialityCert.setCertUsage(appIdentifier)
            vtsConfidentialityCert.setVCertificateID(confidentialityVcertId)

            val vtsIntegrityCert = VtsCertificate()
            vtsIntegrityCert.setCertUsage(appIdentifierAlt)
            vtsIntegrityCert.setVCertificateID(integrityVcertId)

            // Added in a fixed order: the confidentiality certificate at index 0 and the integrity
            // certificate at index 1.
            vtsSecurityContext.getVtsCerts().add(vtsConfidentialityCert)
            vtsSecurityContext.getVtsCerts().add(vtsIntegrityCert)

            return vtsSecurityContext
        }

    /**
     * Converts the payload, dispatches the DEVICE_PERSO event and logs the SDK device id. Returns
     * true when none of these steps throws and false otherwise; RootDetectException is reported
     * without a crash report.
     */
    fun onboardEncDevicePerso(encryptedPayload: EncryptedPayload): Boolean {
        try {
            val encDevicePersoData = convertEncDevicePerso(encryptedPayload)
            LogUtil.info(logTag, "onboardEncDevicePerso :: SDK EncPerso Data  :: $encDevicePersoData")

            logEvent(EventType2.DEVICE_PERSO, EventLabel.ENC_DEVICE_PERSO_STORE_DEVICE_CERTS)

            // getDeviceId here uses VMCPApplication's context rather than the stored one.
            LogUtil.debug(logTag, "CBP Device Enrollment Successful with all initialization steps" +
                    "and VtsDeviceId - " + sdk.getDeviceId(VMCPApplication.getAppContext()))

        } catch (ex: RootDetectException) {
            reportUnsupported("RootDetectException while onboarding Device Perso to Visa Digital SDK \n" + LogUtil.getStackTraceString(ex))
            return false
        } catch (ex: Exception) {
            reportUnsupported("Exception while onboarding Device Perso to Visa Digital SDK \n" + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
            return false
        }

        return true
    }

    val isSdkReady: Boolean
        get() = sdk != null

    /**
     * Returns null when the SDK rejects the device id or throws anything else. Both cases are
     * reported, and only the generic case includes a stack trace.
     */
    val vtsDeviceId: String?
        get() {
            try {
                return sdk.getDeviceId(context)
            } catch (ex: DeviceIDValidationException) {
                reportUnsupported("getVtsDeviceId :: DeviceIDValidationException - " + ex.localizedMessage)
            } catch (ex: Exception) {
                reportUnsupported("getVtsDeviceId :: Exception - " + LogUtil.getStackTraceString(ex))
            }

            return null
        }

    /**
     * Returns false for a null argument, a missing provisioned token response or any exception.
     * The vPAN enrollment id from the outer response is passed to the SDK together with the
     * converted token response.
     */
    fun storeProvisionedData(provisionResponse2: ProvisionResponse2?): Boolean {
        if (provisionResponse2 != null) {
            val provisionResponse = provisionResponse2.getProvisionedTokenResponse()
            if (provisionResponse != null) {
                try {
                    val provisionResponse1 = convertProvisionResponse(provisionResponse)
                    // The event is dispatched before the SDK store call, so it also records
                    // attempts that then fail.
                    logEvent(EventType2.PROVISION, EventLabel.PROVISION_STORE_PROVISION_RESPONSE)
                    val tokenKey = sdk.storeProvisionedToken(context, provisionResponse1, provisionResponse2.getVPanEnrollmentID())
                    LogUtil.info(logTag, "storeProvisionedToken :: Successfully stored provisioned data in VTS SDK and generated tokenID " + tokenKey.tokenId)
                    return tokenKey != null
                } catch (ex: TokenInvalidException) {
                    reportUnsupported("storeProvisionedToken :: TokenInvalidException [\n" + LogUtil.getStackTraceString(ex) + "]")
                    CrashReporter.onError(ex)
                } catch (ex: Exception) {
                    reportUnsupported("storeProvisionedToken :: Exception [\n" + LogUtil.getStackTraceString(ex) + "]")
                    CrashReporter.onError(ex)
                }

            }
        }
        return false
    }

    /**
     * Returns null when the SDK throws. When the SDK returns no key, -1 is logged as the key id.
     */
    fun getTokenKey(vTokenId: String): TokenKey? {
        var tokenKey: TokenKey? = null
        try {
            tokenKey = sdk.getTokenKeyForProvisionedToken(context, vTokenId)
            // Example: for a missing key the event label reads PROVISION_GET_TOKEN_KEY followed by
            // the token id and -1.
            val tokenKeyId = tokenKey?.tokenId ?: -1L
            logEvent(EventType2.PROVISION, EventLabel.PROVISION_GET_TOKEN_KEY.formatString(vTokenId, tokenKeyId.toString()))
            LogUtil.debug(logTag, "getTokenKey :: for vProvisionTokenId: $vTokenId$tokenKeyId")
        } catch (ex: Exception) {
            CrashReporter.onError(ex)
            reportUnsupported("getTokenKey :: Exception [\n" + LogUtil.getStackTraceString(ex) + "]")
        }

        return tokenKey
    }

    /**
     * On TokenKeyInvalidException a result is built by Gson from a JSON object that holds only
     * provisioningStatus; any other exception leaves the result null.
     */
    fun generateProvisionAck(tokenId: String): ProvisioningResult? {
        var resultCode: ProvisioningResult? = null
        try {
            logEvent(EventType2.PROVISION, EventLabel.PROVISION_ACK_REQUEST.formatString(tokenId))
            // getTokenKey returns null on failure, and that null is passed straight to
            // constructProvisionAck.
            val provisionAckRequest = sdk.constructProvisionAck(context, getTokenKey(tokenId))
            resultCode = convertProvisionAck(provisionAckRequest)
        } catch (ex: TokenKeyInvalidException) {
            reportUnsupported("generateProvisionAcknowledgementRequest :: TokenKeyInvalid Exception  [\n" + LogUtil.getStackTraceString(ex) + "]")
            val status = com.google.gson.JsonObject()
            status.addProperty("provisioningStatus", decodeString("", true, intArrayOf()).intern())
            resultCode = com.google.gson.Gson().fromJson(status, ProvisioningResult::class.java)
        } catch (ex: Exception) {
            reportUnsupported("generateProvisionAcknowledgementRequest :: TokenKeyInvalid Exception  [\n" + LogUtil.getStackTraceString(ex) + "]")
        }

        return resultCode
    }

    /**
     * Returns the SDK's own boolean, or false on any exception. A null response, or one without
     * token info, passes null into convertTokenInfo.
     */
    fun processReplenishmentResponse(tokenKey: TokenKey, tokenInfo2: VtsReplenishResponse?): Boolean {
        try {
            val sdkTokenInfo = convertTokenInfo(tokenInfo2?.getTokenInfo())
            logEvent(EventType2.REPLENISH, EventLabel.REPLENISH_STORE_RESPONSE
                    .formatString(tokenKey.tokenId.toString()))
            return sdk.processReplenishmentResponse(context, tokenKey, sdkTokenInfo)
        } catch (ex: TokenKeyInvalidException) {
            reportUnsupported("processReplenishmentResponse ::Token Key Invalid Exception [\n" + LogUtil.getStackTraceString(ex) + "]")
            CrashReporter.onError(ex)
        } catch (ex: Exception) {
            reportUnsupported("processReplenishmentResponse :: Exception [\n" + LogUtil.getStackTraceString(ex) + "]")
            CrashReporter.onError(ex)
        }

        return false
    }

    /**
     * True only when tokens exist, a card is selected, its status was read and that status maps to
     * ACTIVE. If the status read throws, status stays null and the result is false.
     */
    fun isTokenExistingAndValid(): Boolean {
        val isTokenExisting = sdk.tokensExist(context)
        val selectedTokenKey = sdk.getSelectedCard(context)

        var status: TokenStatus? = null
        if (selectedTokenKey != null) {
            val tokenKeyId = selectedTokenKey.tokenId
            LogUtil.debug(logTag, "isTokenExistingAndValid :: Token Selected :  $selectedTokenKey$tokenKeyId")

            try {
                val statusString = sdk.getTokenStatus(context, selectedTokenKey)
                // An unrecognized status string becomes NOT_FOUND here, so the logged status is
                // never null and the token counts as inactive.
                status = TokenStatus.getTokenStatus(statusString) ?: TokenStatus.NOT_FOUND
                logEvent(EventType2.PROVISION, EventLabel.PROVISION_SELECTED_TOKEN_STATUS.formatString(status.value))
                LogUtil.debug(logTag, "isTokenExistingAndValid :: Token status - " + status.value)

            } catch (ex: Exception) {
                reportUnsupported("Token exception - " + LogUtil.getStackTraceString(ex))
            }

        }
        return isTokenExisting && selectedTokenKey != null && status != null && isTokenStatusActive(status.value)
    }

    /**
     * Maps the string through TokenStatus.getTokenStatus and compares by identity with ACTIVE, so
     * an unrecognized string yields false. Every inactive result is also reported as an exception
     * event.
     */
    fun isTokenStatusActive(status: String): Boolean {
        val tokenStatus = TokenStatus.getTokenStatus(status)
        val isActive = tokenStatus === TokenStatus.ACTIVE
        if (!isActive) {
            reportUnsupported(decodeString("", true, intArrayOf()).intern())
        }
        return isActive
    }

    /**
     * Any exception from the key lookup path or the status read gives false after a crash report
     * and an exception event.
     */
    fun checkTokenStatus(tokenId: String): Boolean {
        try {
            val status = sdk.getTokenStatus(context, getTokenKey(tokenId))
            logEvent(EventType2.PROVISION, EventLabel.PROVISION_GET_TOKEN_STATUS.formatString(tokenId, status))
            return isTokenStatusActive(status)
        } catch (ex: Exception) {
            CrashReporter.onError(ex)
            reportUnsupported("Exception when checking for Token Status \n" + LogUtil.getStackTraceString(ex))
        }

        return false
    }

    /**
     * An empty token id returns false with only a debug log. Of the three failure branches, only
     * InvalidTokenStateException skips the crash report.
     */
    fun selectCardForPayment(tokenId: String): Boolean {
        if (!TextUtils.isEmpty(tokenId)) {
            try {
                logEvent(EventType2.PROVISION, EventLabel.PROVISION_SELECT_CARD.formatString(tokenId))
                sdk.selectCard(context, getTokenKey(tokenId))
                LogUtil.debug(logTag, "selectCardForPayment vProvisionedTokenId - $tokenId")
            } catch (ex: TokenInvalidException) {
                reportUnsupported("Token Invalid Exception when selecting card for Payment \n" + LogUtil.getStackTraceString(ex))
                CrashReporter.onError(ex)
                return false
            } catch (ex: InvalidTokenStateException) {
                reportUnsupported("InvalidTokenStateException when selecting card for Payment \n" + LogUtil.getStackTraceString(ex))
                return false
            } catch (ex: Exception) {
                reportUnsupported("Exception when selecting card for Payment \n" + LogUtil.getStackTraceString(ex))
                CrashReporter.onError(ex)
                return false
            }

            return true
        }

        LogUtil.debug(logTag, decodeString("", false, intArrayOf()).intern())
        return false
    }

    fun getTokenLastFour(vtokenId: String?): String {
        var last4 = ""
        // There is no try here, so SDK exceptions reach the caller; a missing key or missing token
        // data returns the empty string.
        val selectedCard = sdk.getTokenKeyForProvisionedToken(context, vtokenId)
        if (selectedCard != null) {
            logEvent(EventType2.PROVISION, EventLabel.PROVISION_GET_TOKEN_DATA)
            val tokenData = sdk.getTokenData(context, selectedCard)
            if (tokenData != null) {
                last4 = tokenData.tokenLast4
            }
        }
        return last4
    }

    /**
     * Marks the token DELETED through the SDK's status update rather than removing it here, and
     * returns the SDK's result or false on exception.
     */
    fun deleteToken(vTokenId: String): Boolean {
        try {
            val tokenKey = getTokenKey(vTokenId)
            logEvent(EventType2.PROVISION, EventLabel.PROVISION_UPDATE_TOKEN_STATUS
                    .formatString(vTokenId, TokenStatus.DELETED.value))
            return sdk.updateTokenStatus(context, tokenKey, TokenStatus.DELETED)
        } catch (ex: TokenKeyInvalidException) {
            reportUnsupported("deleteToken - TokenKeyInvalidException when deleting the token\n" + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        } catch (ex: TokenInvalidException) {
            reportUnsupported("deleteToken - TokenInvalidException when deleting the token\n" + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        } catch (ex: Exception) {
            reportUnsupported("Exception when deleting the token\n" + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        }

        return false
    }

    /**
     * Three paths end in false without an SDK update. A missing key, response or token info is
     * reported as an exception; a server status unknown to TokenStatus is only debug-logged; a
     * failing SDK update is caught.
     */
    fun updateTokenStatus(tokenProvisionResponse: TokenProvisionResponse?, vTokenId: String): Boolean {
        // The key is looked up before the null checks, so the SDK lookup and its PROVISION event
        // happen even when the response is null.
        val tokenKey = getTokenKey(vTokenId)
        if (tokenKey != null && tokenProvisionResponse != null && tokenProvisionResponse.getTokenInfo() != null) {
            val statusFromServer = tokenProvisionResponse.getTokenInfo()!!.getTokenStatus()
            LogUtil.debug(logTag, "Token status from server $statusFromServer")

            // Only a status string that TokenStatus recognizes reaches the SDK; any other string
            // goes to the debug-log branch below.
            val status = TokenStatus.getTokenStatus(statusFromServer)
            if (status != null) {
                try {
                    LogUtil.debug(logTag, "Updating SDK Token Status " + status.value)
                    logEvent(EventType2.PROVISION, EventLabel.PROVISION_UPDATE_TOKEN_STATUS
                            .formatString(vTokenId, status.value))
                    return sdk.updateTokenStatus(context, tokenKey, status)
                } catch (ex: TokenKeyInvalidException) {
                    reportUnsupported("updateTokenStatus - TokenKeyInvalidException \n " + LogUtil.getStackTraceString(ex))
                    CrashReporter.onError(ex)
                } catch (ex: TokenInvalidException) {
                    reportUnsupported("updateTokenStatus - TokenInvalidException \n " + LogUtil.getStackTraceString(ex))
                    CrashReporter.onError(ex)
                } catch (ex: Exception) {
                    reportUnsupported("updateTokenStatus - Unknown Exception \n " + LogUtil.getStackTraceString(ex))
                    CrashReporter.onError(ex)
                }

                return false
            }
            LogUtil.debug(logTag, decodeString("", false, intArrayOf()).intern())
            return false
        }

        reportUnsupported(decodeString("", true, intArrayOf()).intern())

        return false
    }

    /**
     * Sets the token to ACTIVE. A missing key is reported and returns false before any SDK update
     * runs.
     */
    fun activateTokenAfterStepUp(vTokenId: String): Boolean {
        val tokenKey = getTokenKey(vTokenId)
        if (tokenKey == null) {
            reportUnsupported(decodeString("", true, intArrayOf()).intern())
            return false
        }

        try {
            LogUtil.debug(logTag, decodeString("", false, intArrayOf()).intern())
            logEvent(EventType2.PROVISION, EventLabel.PROVISION_ACTIVATE_TOKEN_STATUS.formatString(vTokenId))
            return sdk.updateTokenStatus(context, tokenKey, TokenStatus.ACTIVE)
        } catch (ex: TokenKeyInvalidException) {
            reportUnsupported("activateTokenAfterStepUp - TokenKeyInvalidException \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        } catch (ex: TokenInvalidException) {
            reportUnsupported("activateTokenAfterStepUp - TokenInvalidException \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        } catch (ex: Exception) {
            reportUnsupported("activateTokenAfterStepUp - Unknown Exception \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        }

        return false
    }

    /**
     * Builds the SDK's replenish acknowledgement and maps it to TokenInfoBase; returns null on any
     * exception.
     */
    fun constructReplenishAck(t: TokenKey): TokenInfoBase? {
        try {
            logEvent(EventType2.REPLENISH, EventLabel.REPLENISH_CONSTRUCT_ACK_REQUEST.formatString(t.tokenId.toString()))
            val replenishAckRequest = sdk.constructReplenishAcknowledgementRequest(context, t)
            return convertReplenishAck(replenishAckRequest)
        } catch (ex: TokenKeyInvalidException) {
            reportUnsupported("constructReplenishAcknowledgementRequest - TokenKeyInvalidException \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        } catch (ex: TokenInvalidException) {
            reportUnsupported("constructReplenishAcknowledgementRequest - TokenInvalidException \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        } catch (ex: Exception) {
            reportUnsupported("constructReplenishAcknowledgementRequest - Unknown Exception \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        }

        return null
    }

    /**
     * Returns true once the SDK call completes without throwing. Kotlin takes the first matching
     * catch, so the specific types are tested before VisaPaymentSDKException and then Exception.
     */
    fun processRepersoTokenResponse(t: TokenKey, tokenDetails: TokenDetails?): Boolean {
        try {
            val repersoTokenResponse = convertRepersoResponse(tokenDetails)
            logEvent(EventType2.RE_PERSO, EventLabel.REPERSO_STORE_RESPONSE)
            sdk.processRepersoTokenResponse(context, t, repersoTokenResponse)
            return true
        } catch (ex: TokenKeyInvalidException) {
            reportUnsupported("processRepersoTokenResponse - TokenKeyInvalidException \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        } catch (ex: VisaPaymentSDKException) {
            reportUnsupported("processRepersoTokenResponse - VisaPaymentSDKException \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        } catch (ex: Exception) {
            reportUnsupported("processRepersoTokenResponse - Unknown Exception \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        }

        return false
    }

    /**
     * Uses the SDK's provision acknowledgement and copies its status, reperso flag, failure reason
     * and api into the network model, with centralTokenId as the notification id. Returns null on
     * exception.
     */
    fun constructRepersoAck(vTokenId: String, centralTokenId: String): com.pelvinex.android.network.services.cbp.vtsmodels.ProvisioningResponse? {

        try {
            val tokenKey = getTokenKey(vTokenId)
            logEvent(EventType2.RE_PERSO, EventLabel.REPERSO_ACK_REQUEST)
            val provisionAckRequest = sdk.constructProvisionAck(context, tokenKey)
            val resultCode = com.pelvinex.android.network.services.cbp.vtsmodels.ProvisioningResponse()
            resultCode.setProvisioningStatus(provisionAckRequest.provisioningStatus)
            resultCode.setReperso(provisionAckRequest.reperso)
            resultCode.setVNotificationID(centralTokenId)
            resultCode.setFailureReason(provisionAckRequest.failureReason)
            resultCode.setApi(provisionAckRequest.api)
            LogUtil.info(logTag, "ConfirmRepero Request is :: $resultCode")
            return resultCode
        } catch (ex: TokenKeyInvalidException) {
            reportUnsupported("processRepersoTokenResponse - TokenKeyInvalidException \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        } catch (ex: VisaPaymentSDKException) {
            reportUnsupported("processRepersoTokenResponse - VisaPaymentSDKException \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        } catch (ex: Exception) {
            reportUnsupported("processRepersoTokenResponse - Unknown Exception \n " + LogUtil.getStackTraceString(ex))
            CrashReporter.onError(ex)
        }

        return null
    }

    /**
     * The as cast is to a non-null type, so it throws if GsonConverter returns null or an object
     * of another type; the private converters below follow the same rule.
     */
    fun convertRepersoResponse(tokenDetails: TokenDetails?): RepersoTokenResponse {
        return GsonConverter.convert(tokenDetails, RepersoTokenResponse::class.java) as RepersoTokenResponse
    }

    /**
     * These lookups use the AppContextProvider context instead of the stored one and have no
     * catch, so SDK exceptions reach the caller.
     */
    fun getVProvisionedTokenId(tokenKey: TokenKey): String {
        return sdk.getTokenData(AppContextProvider.getContext(), tokenKey).getVProvisionedTokenID()
    }

    fun getTokenData(tokenKey: TokenKey): TokenData {
        return sdk.getTokenData(AppContextProvider.getContext(), tokenKey)
    }

    fun getProvisionedTokenKey(vTokenId: String): TokenKey {
        return sdk.getTokenKeyForProvisionedToken(AppContextProvider.getContext(), vTokenId)
    }

    /**
     * Uses the caller's context for the SDK call and dispatches the REPLENISH event before
     * building the request.
     */
    fun constructReplenishRequest(context: Context, t: TokenKey): VtsReplenishRequest {
        logEvent(EventType2.REPLENISH, EventLabel.REPLENISH_CONSTRUCT_REQUEST.formatString(t.tokenId.toString()))
        val replenishRequest = sdk.constructReplenishRequest(context, t)
        return GsonConverter.convert(replenishRequest, VtsReplenishRequest::class.java) as VtsReplenishRequest
    }

    /**
     * Rebuilt on every read. Only tokens from getListOfTokensForReplenishment are copied in, and a
     * null or empty list gives an empty result.
     */
    val tokensDueForReplenish: List<TokenKey>
        get() {
            val tokensDueForReplenish = ArrayList<TokenKey>()

            logEvent(EventType2.REPLENISH, EventLabel.REPLENISH_GET_ALL_REPLENISH_TOKENS)
            val simpleShcemeTokens = sdk.getListOfTokensForReplenishment(context)
            sdk.getListOfODATokensForReplenishment(context)

            if (simpleShcemeTokens != null && simpleShcemeTokens.size > 0) {
                tokensDueForReplenish.addAll(simpleShcemeTokens)
            }

            LogUtil.info(logTag, "Token due for replenish ::" + tokensDueForReplenish.size)
            return tokensDueForReplenish
        }

    /**
     * Plain pass-through using the caller's context; no catch.
     */
    fun getAllTokenData(context: Context): List<TokenData> {
        return sdk.getAllTokenData(context)
    }

    private fun convertDeviceCerts(deviceCerts: EnrollDeviceCerts): DeviceKeyBundle {
        return GsonConverter.convert(deviceCerts, DeviceKeyBundle::class.java) as DeviceKeyBundle
    }

    private fun convertProvisionAck(provisionAck: ProvisionAckRequest): ProvisioningResult {
        return GsonConverter.convert(provisionAck, ProvisioningResult::class.java) as ProvisioningResult
    }

    private fun convertReplenishAck(replenishAck: ReplenishAckRequest): TokenInfoBase {
        return GsonConverter.convert(replenishAck, TokenInfoBase::class.java) as TokenInfoBase
    }

    private fun convertEncDevicePerso(encryptedPayload: EncryptedPayload?): EncDevicePersoData {
        return GsonConverter.convert(encryptedPayload, EncDevicePersoData::class.java) as EncDevicePersoData
    }

    private fun convertProvisionResponse(provisionResponse: TokenProvisionResponse): ProvisionResponse {
        return GsonConverter.convert(provisionResponse, ProvisionResponse::class.java) as ProvisionResponse
    }

    private fun convertTokenInfo(ecTokenInfoDto: TokenInfo2?): TokenInfo {
        return GsonConverter.convert(ecTokenInfoDto, TokenInfo::class.java) as TokenInfo
    }

    /**
     * The CVM wrappers forward straight to the SDK with the stored context, and their exceptions
     * are not caught.
     */
    fun setCvmVerified(verified: Boolean) {
        sdk.setCvmVerified(context, verified)
    }

    fun isCvmVerified(): Boolean {
        return sdk.isCvmVerified(context)
    }

    fun setCvmVerificationMode(cvmMode: CvmMode) {
        sdk.setCvmVerificationMode(context, cvmMode)
    }

    /**
     * Read fresh from the SDK on each access; null when the SDK reports no selected card.
     */
    val selectedCard: TokenKey?
        get() = sdk.getSelectedCard(context)

    fun tokensExist(): Boolean {
        return sdk.tokensExist(context)
    }

    /**
     * Forwards the APDU, arbitration bundle and NFC flag unchanged and returns the SDK's response;
     * no catch, so SDK exceptions reach the caller.
     */
    fun processCommandApdu(apdu: ByteArray?, arbitrationData: Bundle?,
                           isNfcTransaction: Boolean): ApduResponse {
        return sdk.processCommandApdu(context, apdu, arbitrationData, isNfcTransaction)
    }

    /**
     * A null key returns false without calling the SDK.
     */
    fun processTransactionComplete(tokenKey: TokenKey?): Boolean {
        return if (tokenKey == null) false else sdk.processTransactionComplete(context, tokenKey)
    }

    /**
     * Every caught failure funnels here. It logs at error level, then dispatches an EXCEPTION
     * CodedEvent tagged with the default flow and the PAYMENTS screen.
     */
    private fun reportUnsupported(description: String) {
        LogUtil.error(logTag, description)
        val trackingInfo = TrackingEvent.Builder()
                .setFlowName(FlowName.DEFAULT_VALUE)
                .screen(ScreenName.PAYMENTS)
                .description(description)
                .build()

        SessionManager.dispatchEvent(CodedEvent(EventType2.EXCEPTION, trackingInfo))
    }

    /**
     * Free-text variant, used with formatString results that append ids and statuses to a label
     * name.
     */
    private fun logEvent(type: EventType2, description: String) {
        val trackingInfo = LabeledEvent2.Builder()
                .withFlowName(FlowName.DEFAULT_VALUE)
                .withScreenName(ScreenName.PAYMENTS)
                .withStringLabel(description)
                .build()
        SessionManager.dispatchEvent(CodedDataEvent(type, trackingInfo))
    }

    /**
     * EventLabel variant. Both overloads tag the CodedDataEvent with the default flow and the
     * PAYMENTS screen and differ only in how the label is set.
     */
    private fun logEvent(type: EventType2, description: EventLabel) {
        val trackingInfo = LabeledEvent2.Builder()
                .withFlowName(FlowName.DEFAULT_VALUE)
                .withScreenName(ScreenName.PAYMENTS)
                .withEventLabel(description)
                .build()

        SessionManager.dispatchEvent(CodedDataEvent(type, trackingInfo))
    }

}

/** The label followed by the values it reports (for the payment event log). */
private fun EventLabel.formatString(vararg values: Any?): String = name + " " + values.joinToString(" ")
