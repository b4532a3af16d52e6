/*
 * Produces the environment and HTTP configuration objects the app needs, reading environment flags
 * from the feature-flag and config holders. createAppInfo gathers the base URL, versions, IDs, key
 * JSON and an sbox string loaded with the app context. createEligibilityState ties SSL-warning
 * handling and HTTP logging to whether the environment is non-production. A private decoder maps
 * input back to front through a character table, calling helper methods found by reflection and
 * cached in ReflectionCache. Mod-128 counters held in the object are shared by all methods and
 * only pick which branch runs.
 */
package com.pelvinex.android.vdca.app.appinfo2

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.logging.FeatureFlags as DeviceInfo2
import com.pelvinex.android.vdca.app.logging.EnvConfig
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.ProvisionListener
import com.pelvinex.android.vdca.app.network.SboxLoader
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.base.PaymentEventListenerImpl
import com.pelvinex.android.vmcp.VMCPApplication
import java.lang.reflect.Method

/**
 * Builds instances of [EnvironmentConfiguration] and [HttpConfiguration].
 */
object AppInfoFactory {

    const val encodedOffset = 53

    // Counters advanced by the branches below; they only steer which branch is taken.
    private var sequenceA: Int = 0
    private var sequenceB: Int = 1
    private var initKey2: Int = 0
    /**
     * Lookup table for decoding; initDecodeTables sets it to an empty array, and each entry is
     * passed through a reflected method before use.
     */
    private var charTable: CharArray? = null
    private var useCharInput: Boolean = false
    private var useByteInput: Boolean = false
    private var decodeOffset: Int = 0
    private var flagIndex: Int = 1
    /**
     * Source bytes for decodeName; the getter is public, but only this object can assign them.
     */
    var encodedBytes: ByteArray? = null
        private set

    /**
     * Runs on first access to the object. With decodeOffset at 0, flagIndex becomes 105 % 128 =
     * 105, which is odd, so the NullPointerException branch is not taken.
     */
    init {
        initEncodedBytes()
        initDecodeTables()
        flagIndex = 105 + decodeOffset
        flagIndex %= 128
        if (flagIndex % 2 == 0) {
            throw NullPointerException()
        }
    }

    /*
    Sets the bytes used to build reflected method names.
     */
    private fun initEncodedBytes() {
        encodedBytes = byteArrayOf()
    }

    /*
    Sets the lookup table, key and input mode used when decoding strings.
     */
    private fun initDecodeTables() {
        // DecodeForChecksumFix6 checks the byte path first, so with this set true that path
        // returns before the index or char paths are reached.
        useByteInput = true
        useCharInput = true
        initKey2 = 904479384
        charTable = charArrayOf()
    }

    /**
     * Creates the base [EnvironmentConfiguration].
     *
     * @return instance of [EnvironmentConfiguration].
     */
    fun createAppInfo(): EnvironmentConfiguration {
        flagIndex = 33 + decodeOffset
        flagIndex %= 128
        // The sbox stays empty only when the environment is both overridden and non-production;
        // otherwise it is loaded with the application context.
        val sbox: String = if (DeviceInfo2.isEnvironmentOverridden() && DeviceInfo2.isNonProdEnvironment())
    {
        ""
    } else
    {
        SboxLoader.loadSbox(VMCPApplication.getAppContext())
    }
        // Each branch decodes with a different offset and interns the result. Example: with
        // decodeOffset 0, flagIndex is 33, step is 56 and decodeOffset becomes 56; 56 is even, so
        // the shr 16 branch runs.
        val countryCode = (if (!EnvConfig.isSimEnabled) {
                // getDefaultSize(0, 0) returns 0 for an unspecified measure spec, so the offset is
                // 127.
                DecodeForChecksumFix6("", null, null, View.getDefaultSize(0, 0) + 127)
            } else {
                val step = 23 + flagIndex
                decodeOffset = step % 128
                if (step % 2 != 0) {
                    // Kotlin masks an Int shift count to its low five bits, so ushr 93 shifts by
                    // 29, and any timeout below 2^29 gives an offset of 0.
                    DecodeForChecksumFix6("", null, null, (ViewConfiguration.getDoubleTapTimeout() ushr 93) * 35)
                } else {
                    // For timeouts below 65536 the shift yields 0, so the offset is 127.
                    DecodeForChecksumFix6("", null, null, (ViewConfiguration.getDoubleTapTimeout() shr 16) + 127)
                }
            }).intern()
        return EnvironmentConfiguration(
            baseUrl = EnvConfig.armBaseUrl.trimEnd(*charArrayOf()),
            appVersion = EnvConfig.internalAppVersion,
            appBuild = EnvConfig.vAppId,
            externalAppId = EnvConfig.extAppId,
            packageName = VMCPApplication.getAppContext().packageName,
            sbox = sbox,
            keyAgreementJson = EnvConfig.getConfigSecretD(),
            keyAuthenticityJson = EnvConfig.getConfigSecretI()
        )
    }

    /**
     * Creates the base [HttpConfiguration].
     */
    fun createEligibilityState(): HttpConfiguration {
        val enableEligibility: Boolean
        // SSL warnings are respected only outside non-production, while HTTP logging is on only
        // inside it, so the two flags are always opposite.
        if (!DeviceInfo2.isNonProdEnvironment()) {
            // Example: with decodeOffset 0, flagIndex becomes 49 and decodeOffset becomes (49 +
            // 117) % 128 = 38.
            flagIndex = (decodeOffset + 49) % 128
            decodeOffset = (flagIndex + 117) % 128
            enableEligibility = true
        } else {
            enableEligibility = false
        }
        return HttpConfiguration(
            respectSslWarning = enableEligibility,
            enableHttpLogging = DeviceInfo2.isNonProdEnvironment(),
            responseInterceptor = stateHolder as ProvisionListener
        )
    }

    /**
     * Object properties are set in order on first access, so this listener exists before either
     * factory method can run even though it is declared after them. Every HttpConfiguration gets
     * this same instance.
     */
    private val stateHolder = PaymentEventListenerImpl()

    /**
     * Decodes a string by reading the input back to front and mapping each value through [charTable].
     */
    private fun DecodeForChecksumFix6(encoded: String?, indices: IntArray?, chars: String?, offset: Int): String {
        if (encoded.isNullOrEmpty() && (indices?.size ?: 0) == 0 && chars.isNullOrEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        var step = sequenceA + 1
        sequenceB = step % 128
        if (chars != null) {
            step = sequenceB + 89
            sequenceA = step % 128
        }
        // Both input forms are built up front; useByteInput and useCharInput decide which one is
        // read.
        val charInput = chars?.toCharArray()
        val byteInput = encoded?.toByteArray(charset(""))
        val state = DecodeState6()
        // Each table entry goes through a reflected static Int-to-Char method. The decoded copy
        // replaces the table for this call only, and charTable itself is left unchanged.
        var table = charTable
        if (table != null) {
            step = sequenceB + 31
            sequenceA = step % 128
            val length = table.size
            val decodedTable = CharArray(length)
            var i = 0
            while (i < length) {
                val decodedChar: Char = try {
                    // The Method is looked up once and cached under a fixed key, so later calls
                    // skip resolution.
                    var method = ReflectionCache.methodCache[759987564]
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val cls = ReflectionCache.resolveClass(
                            36 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1570,
                            (elapsedCpuTime.compareTo(0L) - 1).toChar()
                        ) as Class<*>
                        method = cls.getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(759987564, method)
                    }
                    (method as Method).invoke(null, table[i].code) as Char
                } catch (th: Throwable) {
                    // Reflection wraps exceptions thrown by the target, so the cause is rethrown
                    // to surface the original error; a failure with no cause is rethrown as is.
                    throw (th.cause ?: th)
                }
                decodedTable[i] = decodedChar
                i++
            }
            step = sequenceA + 109
            sequenceB = step % 128
            table = decodedTable
        }
        // The key is computed from initKey2 by another cached reflected method and subtracted from
        // every output character.
        val key: Int = try {
            var method = ReflectionCache.methodCache[-395127224]
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    ExpandableListView.getPackedPositionGroup(0L) + 34,
                    1783 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    (TextUtils.indexOf("", '0', 0) + 1).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(-395127224, method)
            }
            (method as Method).invoke(null, initKey2) as Int
        } catch (th2: Throwable) {
            throw (th2.cause ?: th2)
        }
        if (useByteInput) {
            step = sequenceB + 117
            sequenceA = step % 128
            state.length = byteInput!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                step = sequenceA + 75
                sequenceB = step % 128
                // Input is read back to front. For length 3, index 0 reads byteInput[2] and index
                // 2 reads byteInput[0]. The byte plus offset selects the table entry, and
                // subtracting the key gives the output char.
                result[state.index] = table!![byteInput[state.length - 1 - state.index] + offset] - key
                try {
                    var method = ReflectionCache.methodCache[864139522]
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.resolveClass(
                            36 - elapsedRealtime.compareTo(0L),
                            1851 - MotionEvent.axisFromString(""),
                            (android.os.Process.myTid() shr 22).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(864139522, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (th3: Throwable) {
                    throw (th3.cause ?: th3)
                }
            }
            return String(result)
        }
        // The index path runs only when both byte and char input are off. It subtracts offset
        // instead of adding it as the byte path does, and advances state.index itself.
        if (!useCharInput) {
            state.length = indices!!.size
            val result = CharArray(state.length)
            state.index = 0
            while (state.index < state.length) {
                result[state.index] = table!![indices[state.length - 1 - state.index] - offset] - key
                state.index++
            }
            return String(result)
        }
        state.length = charInput!!.size
        val result = CharArray(state.length)
        state.index = 0
        while (state.index < state.length) {
            // Same back-to-front mapping, but the char code minus offset picks the table entry.
            result[state.index] = table!![charInput[state.length - 1 - state.index].code - offset] - key
            try {
                var method = ReflectionCache.methodCache[864139522]
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        KeyEvent.getDeadChar(0, 0) + 35,
                        1852 - Color.red(0),
                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(864139522, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (th4: Throwable) {
                throw (th4.cause ?: th4)
            }
        }
        return String(result)
    }

    /**
     * Builds a reflected method name from [encodedBytes].
     */
    private fun decodeName(base: Byte, lengthSeed: Short, valueSeed: Short): String {
        // With all-zero seeds, as in the only shown call, length is 1 and end is 0. The loop
        // writes the starting value 71 once and returns before source is indexed.
        var value = valueSeed * 3 + 71
        val length = lengthSeed * 2 + 1
        var position = 4 - base * 3
        val source: ByteArray? = encodedBytes
        val bytes = ByteArray(length)
        val end: Int = length - 1
        var i = 0
        // A null source moves the start position by one and raises the starting value by end. Each
        // later byte is the running sum of the previous value and the next source byte.
        if (source == null) {
            position++
            value += end
        }
        while (true) {
            bytes[i] = value.toByte()
            if (i == end) {
                // ISO-8859-1 maps each byte to one char, so the name has exactly length
                // characters.
                return String(bytes, Charsets.ISO_8859_1)
            }
            i++
            value += source!![position]
            position++
        }
    }
}
