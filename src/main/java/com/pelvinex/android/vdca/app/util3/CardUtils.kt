/*
 * Formats card nicknames and last-four digits for display, sends analytics events through
 * SessionManager and broadcasts through LocalBroadcastManager, and finds a local IPv4 address. All
 * functions live on the companion object. On first use it fills the byte table and seed, then
 * builds the KeyStoreCipher that the config getter returns. Most functions move the shared
 * counters opIndexA and opIndexB by a fixed step modulo 128, and some throw when the stepped sum
 * has a given parity, so results depend on that shared state. Tags, separators and the
 * empty-nickname fallback are built at runtime by decodeChars.
 */
package com.pelvinex.android.vdca.app.util3

import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelvinex.android.vdca.app.analytics.LabeledEvent2
import com.pelvinex.android.vdca.app.analytics.ErrorEvent as TrackingEvent
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.crypto2.SecureStorage
import com.pelvinex.android.vdca.app.tracking.EventLabel
import com.pelvinex.android.vdca.app.eventtype.EventType2
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.events.CodedDataEvent
import com.pelvinex.android.vdca.app.events.CodedEvent
import com.pelvinex.android.vdca.app.keystore2.KeyStoreCipher
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.PreferenceStore
import com.pelvinex.payinstoreservice.model.CardDetail
import java.lang.reflect.Method
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.nio.charset.Charset

/**
 * Common functions.
 */
class CardUtils {
    companion object {
        /**
         * Table that buildDecodedString reads from. When it is null, buildDecodedString takes its
         * first branch.
         */
        var encodedBytes: ByteArray? = null
        var magicNumber = 0
        /**
         * Second argument passed to the reflected per-character method in decodeChars. It is set
         * once, by initDecodeSeed.
         */
        private var decodeSeed = 0
        /**
         * A val with no initializer, so the init block must assign it. It is keyed on the client
         * package name joined with externalAppId.
         */
        private val appConfig: KeyStoreCipher

        // Counters that drive the branch checks spread over the functions below.
        private var opIndexA = 0
        private var opIndexB = 0
        /**
         * flowA and flowB are read and written only inside decodeChars.
         */
        private var flowA = 0
        private var flowB = 0

        /**
         * The table and seed are set before anything else runs. With opIndexA at 0, step is 3, so
         * opIndexB becomes 3 and the odd step means no throw.
         */
        init {
            initEncodedBytes()
            opIndexA = 0
            opIndexB = 1
            flowA = 0
            flowB = 1
            initDecodeSeed()
            KeyEvent.normalizeMetaState(0)
            SystemClock.elapsedRealtime()
            Process.getThreadPriority(0)
            appConfig = KeyStoreCipher(SdkConfig.client.packageName + SdkConfig.client.externalAppId)
            val step = opIndexA + 3
            opIndexB = step % 128
            if (step % 2 == 0) throw NullPointerException()
        }

        @JvmStatic
        val config: PreferenceStore
            get() {
                // Right after init, opIndexB is 3. That gives opIndexA = 92, then next = 18, which
                // is even, so the getter returns.
                val counter = opIndexB
                opIndexA = (counter + 89) % 128
                val result = appConfig as PreferenceStore
                val next = counter + 15
                opIndexA = next % 128
                if (next % 2 != 0) throw NullPointerException()
                return result
            }

        @JvmStatic
        fun formatCardLabel(card: CardDetail): String {
            // The nickname is cut to 20 characters, or replaced by a decoded fallback when null or
            // empty. It is then joined straight to last4, because the empty literal adds nothing.
            opIndexA = (opIndexB + 25) % 128
            val result = truncateToLimit(card.nickname) + "" + card.last4
            opIndexA = (opIndexB + 71) % 128
            return result
        }

        @JvmStatic
        fun formatCardSummary(card: CardDetail): String {
            val step = opIndexA + 81
            opIndexB = step % 128
            // The string template renders a null nickname as "null". last4 goes through
            // trimWhitespace, which spaces its digits.
            val result = "${card.nickname}" + "" + trimWhitespace(card.last4)
            // Throws when step is even, before the second counter step runs.
            if (step % 2 == 0) throw ArithmeticException("/ by zero")
            val next = opIndexB + 125
            opIndexA = next % 128
            if (next % 2 != 0) throw NullPointerException()
            return result
        }

        /**
         * Report a client error.
         */
        @JvmStatic
        fun reportError(message: String) {
            // Builds an ErrorEvent, imported as TrackingEvent, for the default screen and the
            // PAYMENTS flow, and sends it as an EXCEPTION CodedEvent.
            val builder = TrackingEvent.Builder()
                    .setScreenName(ScreenName.DEFAULT_VALUE)
                    .setFlowName(FlowName.PAYMENTS)
                    .setErrorMessage(message)
            SessionManager.instance.dispatch(CodedEvent(EventType2.EXCEPTION, builder.build()))
            val step = opIndexB + 69
            opIndexA = step % 128
            // The event is dispatched before this check, so it is sent even when the function then
            // throws on an even step.
            if (step % 2 != 0) return
            throw ArithmeticException("/ by zero")
        }

        @JvmStatic
        fun postMessage(eventType: EventType2, message: String) {
            // Same screen and flow as reportError, but sent as a CodedDataEvent carrying the
            // caller's event type and a plain string label.
            val builder = LabeledEvent2.Builder()
                    .withScreenName(ScreenName.DEFAULT_VALUE)
                    .withFlowName(FlowName.PAYMENTS)
                    .withStringLabel(message)
            SessionManager.instance.dispatch(CodedDataEvent(eventType, builder.build()))
            opIndexB = (opIndexA + 57) % 128
        }

        @JvmStatic
        fun postMessageWithDetail(eventType: EventType2, eventLabel: EventLabel) {
            // Differs from postMessage only in taking a typed EventLabel instead of a string.
            val builder = LabeledEvent2.Builder()
                    .withScreenName(ScreenName.DEFAULT_VALUE)
                    .withFlowName(FlowName.PAYMENTS)
                    .withEventLabel(eventLabel)
            SessionManager.instance.dispatch(CodedDataEvent(eventType, builder.build()))
            opIndexB = (opIndexA + 111) % 128
        }

        /**
         * Formats the hash code of the first non-loopback address on the device's
         * network interfaces as an IP address.
         *
         * @return the formatted address or null if nothing found.
         */
        @JvmStatic
        fun findLocalIpAddress(): String? {
            // Walks every interface and each of its addresses, skipping loopback and non-IPv4
            // entries. It returns the hostAddress string of the first IPv4 match when the stepped
            // counter is odd.
            try {
                val interfaces = NetworkInterface.getNetworkInterfaces()
                while (interfaces.hasMoreElements()) {
                    val iface = interfaces.nextElement()
                    val addresses = iface.inetAddresses
                    while (addresses.hasMoreElements()) {
                        opIndexA = (opIndexB + 57) % 128
                        val address = addresses.nextElement()
                        if (address.isLoopbackAddress || address !is Inet4Address) continue
                        val step = opIndexA + 73
                        opIndexB = step % 128
                        if (step % 2 != 0) {
                            return address.hostAddress
                        }
                        address.hostAddress
                        throw NullPointerException()
                    }
                }
                // Reached when no interface has a non-loopback IPv4 address.
                return null
            } catch (e: SocketException) {
                // On SocketException the message is logged under a tag built by decodeChars, and
                // control falls through to return null.
                val keyAdvance = (ViewConfiguration.getJumpTapTimeout() shr 16) + 240
                val keyTimeout = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 24
                val tapTimeout = 23 - (ViewConfiguration.getPressedStateDuration() shr 16)
                val holder = arrayOfNulls<Any>(1)
                decodeChars(keyAdvance, keyTimeout, tapTimeout,
                        false,
                        "",
                        holder
                )
                val tag = (holder[0] as String).intern()
                DebugLog.log(tag, e.message)
            }
            return null
        }

        @JvmStatic
        fun sendDefaultBroadcast(localBroadcastManager: LocalBroadcastManager) {
            // The intent action is the string decodeChars builds from these three computed
            // arguments.
            val keyAdvance = 222 + Color.alpha(0)
            val keyTimeout = 29 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
            val tapTimeout = 7 - ExpandableListView.getPackedPositionType(0L)
            val holder = arrayOfNulls<Any>(1)
            decodeChars(keyAdvance, keyTimeout, tapTimeout,
                    true,
                    "",
                    holder
            )
            val tag = (holder[0] as String).intern()
            localBroadcastManager.sendBroadcast(Intent(tag))
            opIndexA = (opIndexB + 95) % 128
        }

        @JvmStatic
        fun matchesDecodedValue(value: SecureStorage): Boolean {
            // A null or empty token returns false without calling decodeChars.
            val token = value.token
            val hasToken = if (token != null) {
                if (token.length > 0) {
                    opIndexB = (opIndexA + 111) % 128
                    true
                } else {
                    opIndexB = (opIndexA + 43) % 128
                    false
                }
            } else false
            if (hasToken) {
                val keyAdvance = 216 - TextUtils.indexOf("", '0')
                val length = PointF.length(0f, 0f)
                val keyTimeout = 9 - (if (length > 0f) 1 else if (length == 0f) 0 else -1)
                val tapTimeout = 7 - SystemClock.elapsedRealtimeNanos().compareTo(0L)
                val holder = arrayOfNulls<Any>(1)
                decodeChars(keyAdvance, keyTimeout, tapTimeout,
                        false,
                        "",
                        holder
                )
                // Kotlin != compares content. An equal token falls through to false. A different
                // token returns true only when opIndexB + 61 is even.
                if ((holder[0] as String).intern() != value.token) {
                    val step = opIndexB + 61
                    var next = step % 128
                    opIndexA = next
                    val result = step % 2 == 0
                    next += 83
                    opIndexB = next % 128
                    if (next % 2 == 0) throw NullPointerException()
                    return result
                }
            }
            return false
        }

        /**
         * Joins a list of strings with a one-character separator
         *
         * @param values that need joining
         * @return joined string
         */
        /** Whether the card already has a payment token. */
        @JvmStatic
        fun isProvisioned(panGuid: String): Boolean =
            !com.pelvinex.android.vdca.app.cache3.CardStore.getCard(panGuid)?.vProvisionedTokenID.isNullOrEmpty()

        @JvmStatic
        fun joinWithSeparator(values: List<String>): String {
            val step = opIndexA + 27
            opIndexB = step % 128
            if (step % 2 == 0) {
                values.isEmpty()
                throw NullPointerException()
            }
            // An empty list returns "" before any separator is built.
            if (values.isEmpty()) {
                opIndexA = (opIndexB + 47) % 128
                return ""
            }
            val stringBuilder = StringBuilder()
            for (i in values.indices) {
                opIndexB = (opIndexA + 65) % 128
                stringBuilder.append(values[i])
                val keyAdvance = 188 - (Process.myPid() shr 22)
                val keyTimeout = TextUtils.indexOf("", "", 0) + 1
                val tapTimeout = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1
                val holder = arrayOfNulls<Any>(1)
                decodeChars(keyAdvance, keyTimeout, tapTimeout,
                        false,
                        "",
                        holder
                )
                stringBuilder.append((holder[0] as String).intern())
                opIndexB = (opIndexA + 9) % 128
            }
            val joined = stringBuilder.toString()
            val lastDelimiterIndex = joined.length - 1
            return joined.substring(0, lastDelimiterIndex)
        }

        private fun truncateToLimit(value: String?): String {
            // Null or empty input returns a decoded fallback. Longer input keeps its first 20
            // characters, so a 25-character nickname loses its last five.
            var counter = opIndexB
            opIndexA = (counter + 51) % 128
            val isEmpty = if (value != null) {
                counter += 65
                opIndexA = counter % 128
                if (counter % 2 != 0) throw NullPointerException()
                value.length == 0
            } else true
            if (!isEmpty) {
                // value is non-null here because isEmpty is false only in the non-null branch.
                var result = value!!
                if (result.length > 20) {
                    result = result.substring(0, 20)
                }
                return result
            }
            val keyAdvance = 235 - View.getDefaultSize(0, 0)
            val keyTimeout = 13 + SystemClock.currentThreadTimeMillis().compareTo(-1L)
            val tapTimeout = 4 + (KeyEvent.getMaxKeyCode() shr 16)
            val holder = arrayOfNulls<Any>(1)
            decodeChars(keyAdvance, keyTimeout, tapTimeout,
                    true,
                    "",
                    holder
            )
            return (holder[0] as String).intern()
        }

        private fun trimWhitespace(ccn: String): String {
            // Spacing happens only when ccn is non-empty and opIndexA + 33 is odd. Otherwise
            // last4Value stays "" and trimming returns "".
            val spaced = if (ccn.isNotEmpty()) {
                val step = opIndexA + 33
                opIndexB = step % 128
                step % 2 != 0
            } else false
            var last4Value = ""
            if (spaced) {
                opIndexA = (opIndexB + 63) % 128
                val builder = StringBuilder()
                // Puts a space after each character, and monoComp then strips the trailing one.
                // "1234" becomes "1 2 3 4 " and then "1 2 3 4".
                for (aChar in ccn) {
                    opIndexB = (opIndexA + 35) % 128
                    builder.append("$aChar")
                    builder.append(" ")
                }
                last4Value = builder.toString()
            }

            return last4Value.monoComp()
        }

        /**
         * Trims characters up to and including the space from both ends.
         */
        private fun String.monoComp(): String {
            // Removes characters at or below the space from both ends, as String.trim does. It
            // first moves startIndex right until a non-matching character, then moves endIndex
            // left.
            var startIndex = 0
            var endIndex = this.length - 1
            var startFound = false
            var endFound = false

            // For an all-blank string, startIndex passes endIndex before startFound is set, so the
            // substring is empty.
            while (startIndex <= endIndex) {
                val index = if (!startFound) {
                    opIndexB = (opIndexA + 83) % 128
                    startIndex
                } else {
                    endIndex
                }
                val match = this[index].compareTo(' ') <= 0
                if (!startFound) {
                    if (!match) startFound = true
                    else startIndex++
                } else {
                    if (!endFound) {
                        if (!match) endFound = true
                        else endIndex--
                    } else break
                }
            }

            return this.subSequence(startIndex, endIndex + 1).toString()
        }

        /**
         * Decodes a string using a seed value. The per-character helpers are
         * resolved by reflection and cached.
         */
        private fun decodeChars(offsetPrimary: Int, offsetSecondary: Int, xorKey: Int, shouldRotate: Boolean, source: String, holder: Array<Any?>) {
            // Each source character is shifted by offsetPrimary and passed, with decodeSeed,
            // through a method looked up by reflection. The bundle then goes through a second
            // reflected call. Methods are cached in ReflectionCache.methodCache by integer key, so
            // each lookup runs once. sourceChar must hold at least offsetSecondary characters.
            val sourceChar = source.toCharArray()
            val bundle = DecodeState3()
            var buffer = CharArray(offsetSecondary)
            bundle.index = 0
            var step = flowB + 9
            flowA = step % 128
            // Nothing in this loop body changes bundle.index. It advances only through the
            // reflected call at the end of each pass.
            while (bundle.index < offsetSecondary) {
                bundle.current = sourceChar[bundle.index]
                buffer[bundle.index] = (offsetPrimary + bundle.current.code).toChar()
                val position = bundle.index
                val charCode = buffer[position]
                val decoded: Char = try {
                    var method = ReflectionCache.methodCache[1538736514]
                    if (method == null) {
                        method = (ReflectionCache.lookupMethodClass(35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                AndroidCharacter.getMirror('0').code + 1700,
                                (40782 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1538736514] = method
                    }
                    (method as Method).invoke(null, charCode.code, decodeSeed) as Char
                } catch (e: Throwable) {
                    // Throws the cause of a wrapped exception from invoke, or the exception itself
                    // when there is no cause.
                    throw e.cause ?: e
                }
                buffer[position] = decoded
                try {
                    var method = ReflectionCache.methodCache[1430869367]
                    if (method == null) {
                        val trimmedLength = 42 - TextUtils.getTrimmedLength("")
                        val pidPart = 293 - (Process.myPid() shr 22)
                        val length = PointF.length(0f, 0f)
                        val owner = ReflectionCache.lookupMethodClass(trimmedLength, pidPart,
                                (if (length > 0f) 1 else if (length == 0f) 0 else -1).toChar()) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        // With all seeds 0, buildDecodedString produces the method name, a
                        // one-byte string, before reading the table.
                        buildDecodedString(0, 0, 0, nameHolder)
                        method = owner.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1430869367] = method
                    }
                    (method as Method).invoke(null, bundle, bundle)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                step = flowB + 111
                flowA = step % 128
            }
            // Rotates the buffer left by xorKey. For length 5 and shift 2, "abcde" becomes
            // "cdeab". A shift larger than the length makes arraycopy throw.
            if (xorKey > 0) {
                bundle.shift = xorKey

                val buffer3 = CharArray(offsetSecondary)
                System.arraycopy(buffer, 0, buffer3, 0, offsetSecondary)
                System.arraycopy(buffer3, 0, buffer, offsetSecondary - bundle.shift, bundle.shift)
                System.arraycopy(buffer3, bundle.shift, buffer, 0, offsetSecondary - bundle.shift)
            }

            // Reverses the buffer, so "cdeab" becomes "baedc". As in the first loop, bundle.index
            // moves only through the reflected call.
            if (shouldRotate) {
                val buffer2 = CharArray(offsetSecondary)
                bundle.index = 0
                while (bundle.index < offsetSecondary) {
                    buffer2[bundle.index] = buffer[offsetSecondary - bundle.index - 1]
                    try {
                        var method = ReflectionCache.methodCache[1430869367]
                        if (method == null) {
                            val owner = ReflectionCache.lookupMethodClass(Color.blue(0) + 42,
                                    TextUtils.getCapsMode("", 0, 0) + 293,
                                    (Process.myPid() shr 22).toChar()) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            buildDecodedString(0, 0, 0, nameHolder)
                            method = owner.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430869367] = method
                        }
                        (method as Method).invoke(null, bundle, bundle)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                buffer = buffer2
            }
            // The result goes out through holder[0], and callers intern it.
            holder[0] = String(buffer)
        }

        /**
         * Initialize the table of encoded bytes.
         */
        private fun initEncodedBytes() {
            // Makes the table non-null, so buildDecodedString takes its keyStart branch.
            // magicNumber is set here and not read anywhere in this class.
            encodedBytes = ByteArray(0)
            magicNumber = 53
        }

        /**
         * Initialize the seed used for character decoding.
         */
        private fun initDecodeSeed() {
            decodeSeed = 324602462
        }

        /**
         * Build a decoded string from the table of encoded bytes.
         * @param sizeSeed Determines the length of the result.
         * @param indexSeed Determines the start position in the table.
         * @param keySeed Determines the first character.
         * @param holder Holder for the decoded string.
         */
        private fun buildDecodedString(sizeSeed: Short, indexSeed: Short, keySeed: Short, holder: Array<Any?>) {
            // The result length is sizeSeed * 3 + 1. The first byte is keyStart when the table is
            // non-null. Each later byte is the previous value minus the next table byte, read from
            // indexSeed * 3 + 4 onward.
            val bytes: ByteArray? = encodedBytes
            var index: Int = indexSeed * 3 + 4
            val keyStart: Int = keySeed * 2 + 121
            val length: Int = sizeSeed * 3 + 1
            val buffer = ByteArray(length)
            var position = 0
            var value: Int
            if (bytes == null) {
                value = -length + index
                index++
            } else {
                value = keyStart
            }
            while (true) {
                buffer[position] = value.toByte()
                // When length is 1, this returns after storing one byte, before the table is read.
                if (++position == length) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string length equals
                    // length.
                    holder[0] = String(buffer, Charset.forName("ISO-8859-1"))
                    return
                }
                val current = bytes!![index]
                index++
                value = -current + value
            }
        }
    }
}
