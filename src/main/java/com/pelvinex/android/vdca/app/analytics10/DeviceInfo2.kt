/*
 * Turns a set of optional device and host values into an analytics parameter map. Callers fill a
 * Builder and call build(), which hands the builder to the private constructor. The init block
 * copies the builder's values into private fields, and toParameterMap later puts each one under a
 * key string produced at run time by decryptString. That merged map is appended to the base
 * class's map. The companion's static setup fills the shared key table, counters and xor keys
 * before any key is produced, and decryptString finds its helper methods reflectively through
 * ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.analytics10

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.logging.MapUtil as MapUtils
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.Identifier
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.tracking.Token
import com.pelvinex.pushprovisioning.model.AnalyticsConfig
import java.lang.reflect.Method

class DeviceInfo2 private constructor(@JvmField var builder: Builder) : AnalyticsParamBuilder(
    builder.host,
    builder.network,
    builder.analyticsConfig
) {
    /**
     * Wrapped values: only their value strings reach the map, and a null wrapper adds nothing from
     * this class under that key.
     */
    private var token: Token? = null
    private var identifier: Identifier? = null

    /**
     * These eight string fields start as null and are filled by the init block below. They must
     * stay declared above init, because initializers and init blocks run in source order and a
     * field declared after init would be reset to null.
     */
    private var deviceId: String? = null
    private var serialNumber: String? = null

    private var buildModel: String? = null
    private var buildBrand: String? = null

    private var osVersion: String? = null
    private var locale: String? = null

    private var timeZone: String? = null
    private var appVersion: String? = null

    /**
     * Builds each key anew on every call, with no caching of keys. The reflective helpers used by
     * decryptString are cached after their first lookup.
     */
    override fun toParameterMap(): Map<String, Any?> {
        val paramsMap = mutableMapOf<String, Any?>()

        // The seed char and offset int are computed from platform call results at run time and
        // passed as decryptString's seedChar and seedInt.
        val tokenSeed = (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
        val tokenOffset = 1047977079 - TextUtils.indexOf("", "", 0)
        val tokenOut = arrayOfNulls<Any>(1)
        decryptString("", tokenSeed, tokenOffset, "\u0000\u0000\u0000\u0000", "", tokenOut)
        // The cast fails if decryptString leaves out[0] null or not a String. Interning makes
        // equal keys share one instance.
        val tokenKey = (tokenOut[0] as String).intern()
        val token = this.token
        val tokenValue: String?
        if (token != null) {
            tokenValue = token.value
            // The companion counters are updated modulo 128, so they stay in 0..127; they never
            // change what goes into the map.
            val counter = mapCallCount + 21
            mapCallParity = counter % 128
        } else {
            tokenValue = null
        }
        // Whether a null value is stored is up to MapUtils.putIfNotNull. This method only supplies
        // the key and value.
        MapUtils.putIfNotNull(paramsMap, tokenKey, tokenValue)

        // Each later entry repeats the same three steps: derive a seed and an offset, call
        // decryptString with a fresh one-slot array, then store the field under the interned
        // result.
        val identifierSeed = (34359 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
        val identifierOffset = ExpandableListView.getPackedPositionType(0L) + 975679601
        val identifierOut = arrayOfNulls<Any>(1)
        decryptString("", identifierSeed, identifierOffset, "\u0000\u0000\u0000\u0000", "", identifierOut)
        val identifierKey = (identifierOut[0] as String).intern()
        val identifier = this.identifier
        var identifierValue: String? = null
        if (identifier != null) {
            identifierValue = identifier.value
        } else {
            // Updating the counter on the null branch, and not the non-null one, mirrors the token
            // block with the two counters swapped.
            val counter = mapCallParity + 99
            mapCallCount = counter % 128
        }
        MapUtils.putIfNotNull(paramsMap, identifierKey, identifierValue)

        val maxVolume = AudioTrack.getMaxVolume()
        // The sign of AudioTrack.getMaxVolume() is folded to -1, 0 or 1 and subtracted from the
        // base, so the seed depends on that platform value.
        val deviceIdSeed = (34360 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
        val threadTime = SystemClock.currentThreadTimeMillis()
        // compareTo gives -1, 0 or 1, so the offset can only be the base minus one of those three.
        val deviceIdOffset = 975679602 - threadTime.compareTo(-1L)
        val deviceIdOut = arrayOfNulls<Any>(1)
        decryptString("", deviceIdSeed, deviceIdOffset, "\u0000\u0000\u0000\u0000", "", deviceIdOut)
        MapUtils.putIfNotNull(paramsMap, (deviceIdOut[0] as String).intern(), deviceId)

        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val serialNumberSeed = (59936 - zoomControlsTimeout.compareTo(0L)).toChar()
        val serialNumberOffset = TextUtils.getTrimmedLength("") + 396992115
        val serialNumberOut = arrayOfNulls<Any>(1)
        decryptString("", serialNumberSeed, serialNumberOffset, "\u0000\u0000\u0000\u0000", "", serialNumberOut)
        // serialNumber holds builder.hostVersion; see init for how the builder's values map onto
        // these fields.
        MapUtils.putIfNotNull(paramsMap, (serialNumberOut[0] as String).intern(), serialNumber)

        val buildModelSeed = (35006 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
        val buildModelOffset = ViewConfiguration.getScrollBarFadeDuration() shr 16
        val buildModelOut = arrayOfNulls<Any>(1)
        decryptString("", buildModelSeed, buildModelOffset, "\u0000\u0000\u0000\u0000", "", buildModelOut)
        MapUtils.putIfNotNull(paramsMap, (buildModelOut[0] as String).intern(), buildModel)

        val buildBrandSeed = ((ViewConfiguration.getFadingEdgeLength() shr 16) + 23526).toChar()
        val buildBrandOffset = Color.green(0) + 951916396
        val buildBrandOut = arrayOfNulls<Any>(1)
        decryptString("", buildBrandSeed, buildBrandOffset, "\u0000\u0000\u0000\u0000", "", buildBrandOut)
        MapUtils.putIfNotNull(paramsMap, (buildBrandOut[0] as String).intern(), buildBrand)

        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Uses the same sign-of-compareTo pattern as the other keys; elapsedRealtime only ever
        // counts up from boot.
        val osVersionSeed = (59852 - elapsedRealtime.compareTo(0L)).toChar()
        val osVersionOffset = KeyEvent.getDeadChar(0, 0)
        val osVersionOut = arrayOfNulls<Any>(1)
        decryptString("", osVersionSeed, osVersionOffset, "\u0000\u0000\u0000\u0000", "", osVersionOut)
        MapUtils.putIfNotNull(paramsMap, (osVersionOut[0] as String).intern(), osVersion)

        val localeSeed = (View.getDefaultSize(0, 0) + 15102).toChar()
        val localeOffset = (ViewConfiguration.getEdgeSlop() shr 16) - 278617890
        val localeOut = arrayOfNulls<Any>(1)
        decryptString("", localeSeed, localeOffset, "\u0000\u0000\u0000\u0000", "", localeOut)
        MapUtils.putIfNotNull(paramsMap, (localeOut[0] as String).intern(), locale)

        val cpuTime = Process.getElapsedCpuTime()
        // Process.getElapsedCpuTime() is read twice, once for the seed and once for the offset,
        // and each read goes through compareTo.
        val timeZoneSeed = (cpuTime.compareTo(0L) + 56773).toChar()
        val cpuTimeAgain = Process.getElapsedCpuTime()
        val timeZoneOffset = cpuTimeAgain.compareTo(0L) - 1
        val timeZoneOut = arrayOfNulls<Any>(1)
        decryptString("", timeZoneSeed, timeZoneOffset, "\u0000\u0000\u0000\u0000", "", timeZoneOut)
        MapUtils.putIfNotNull(paramsMap, (timeZoneOut[0] as String).intern(), timeZone)

        val complexValue = TypedValue.complexToFloat(0)
        // The seed is only the sign of complexToFloat(0) turned into a char, so it is char 0, 1 or
        // 0xFFFF.
        val appVersionSeed = (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1).toChar()
        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        val appVersionOffset = 1705150216 - packedPosition.compareTo(0L)
        val appVersionOut = arrayOfNulls<Any>(1)
        decryptString("", appVersionSeed, appVersionOffset, "\u0000\u0000\u0000\u0000", "", appVersionOut)
        MapUtils.putIfNotNull(paramsMap, (appVersionOut[0] as String).intern(), appVersion)

        // Kotlin's Map plus returns a new map in which the right-hand operand wins on duplicate
        // keys, so this class's entries replace any base entry with the same key.
        return super.toParameterMap() + paramsMap
    }

    /**
     * Field names and builder names are paired as written: deviceId takes hostName, serialNumber
     * hostVersion, buildModel hostBrand, buildBrand hostModel, osVersion networkName, locale
     * networkVersion, timeZone networkType and appVersion networkCountry. The values are copied
     * once here, so changing the builder after build() does not change an existing instance.
     */
    init {
        val sessionId = builder.sessionId
        token = builder.token
        identifier = builder.identifier
        deviceId = builder.hostName
        serialNumber = builder.hostVersion
        buildModel = builder.hostBrand
        buildBrand = builder.hostModel
        osVersion = builder.networkName
        locale = builder.networkVersion
        timeZone = builder.networkType
        appVersion = builder.networkCountry
    }

    /**
     * Four values (host, network, token, analyticsConfig) are private vars with chaining setters
     * and read-only getters. sourceName is a public mutable field, and the rest are fixed at
     * construction.
     */
    class Builder(
        private var hostInfo: ScreenName? = null,
        private var networkInfo: FlowName? = null,
        val sessionId: String? = null,
        private var tokenValue: Token? = null,
        @JvmField var sourceName: String? = null,
        val identifier: Identifier? = null,
        val hostName: String? = null,
        val hostVersion: String? = null,
        val hostBrand: String? = null,
        val hostModel: String? = null,
        val networkName: String? = null,
        val networkVersion: String? = null,
        val networkType: String? = null,
        val networkCountry: String? = null,
        private var analyticsConfigValue: AnalyticsConfig? = null
    ) {
        /**
         * Read by DeviceInfo2's super-constructor call and init block; the private backing vars
         * can only change through the setters below.
         */
        val network: FlowName?
            get() = networkInfo
        val token: Token?
            get() = tokenValue
        val analyticsConfig: AnalyticsConfig?
            get() = analyticsConfigValue
        val host: ScreenName?
            get() = hostInfo

        /**
         * Every setter mutates this builder and returns it, so calls can be chained, for example
         * Builder().setHost(h).setToken(t).build().
         */
        fun setHost(host: ScreenName?): Builder {
            hostInfo = host
            return this
        }

        fun setNetwork(network: FlowName?): Builder {
            networkInfo = network
            return this
        }

        fun setToken(token: Token?): Builder {
            tokenValue = token
            return this
        }

        fun setAnalyticsConfig(config: AnalyticsConfig?): Builder {
            analyticsConfigValue = config
            return this
        }

        /**
         * Each call creates a new DeviceInfo2 that keeps a reference to this same builder.
         */
        fun build(): DeviceInfo2 {
            return DeviceInfo2(this)
        }

        /**
         * Two builders are equal only when all fifteen constructor values are equal, including the
         * private ones.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false
            if (hostInfo != other.hostInfo) return false
            if (networkInfo != other.networkInfo) return false
            if (sessionId != other.sessionId) return false
            if (tokenValue != other.tokenValue) return false
            if (sourceName != other.sourceName) return false
            if (identifier != other.identifier) return false
            if (hostName != other.hostName) return false
            if (hostVersion != other.hostVersion) return false
            if (hostBrand != other.hostBrand) return false
            if (hostModel != other.hostModel) return false
            if (networkName != other.networkName) return false
            if (networkVersion != other.networkVersion) return false
            if (networkType != other.networkType) return false
            if (networkCountry != other.networkCountry) return false
            // The double negation reduces to true exactly when the two analyticsConfigValue
            // references are equal.
            return !if (analyticsConfigValue != other.analyticsConfigValue) true else false
        }

        /**
         * Covers the same fifteen values as equals, so equal builders get equal hashes. Nulls
         * count as 0, and Int arithmetic wraps on overflow.
         */
        override fun hashCode(): Int {
            var result = 0
            val arr = arrayOf(
                hostInfo,
                networkInfo,
                sessionId,
                tokenValue,
                sourceName,
                identifier,
                hostName,
                hostVersion,
                hostBrand,
                hostModel,
                networkName,
                networkVersion,
                networkType,
                networkCountry
            )
            for (param in arr) {
                // Each step adds the value's hash, then multiplies by 31. For example, hashes 1
                // and 2 in the first two slots give (0+1)*31 = 31, then (31+2)*31 = 1023, before
                // the remaining twelve multiplications.
                result = (result + (param?.hashCode() ?: 0)) * 31
            }
            // The config hash is added last, without a trailing multiplication.
            result += analyticsConfigValue?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            // The values are concatenated with no separators, and a null value prints as "null".
            return "" + hostInfo + networkInfo + sessionId + tokenValue + sourceName + identifier + hostName + hostVersion + hostBrand + hostModel + networkName + networkVersion + networkType + networkCountry + analyticsConfigValue + ""
        }
    }

    /**
     * Companion state is shared by every instance and every decryptString call, and none of it is
     * synchronized.
     */
    companion object {
        @JvmField
        var keyBytes11: ByteArray? = null
        @JvmField
        var keyOffset = 0
        /**
         * Set by initStatics. Each key is xored again with the same 64-bit constant inside
         * decryptString's output step.
         */
        private var xorKeyLong: Long = 0
        private var xorKeyInt2 = 0
        private var xorKeyChar2: Char = 0.toChar()
        /**
         * These counters only feed the branch tests in decryptString and toParameterMap and are
         * always kept modulo 128.
         */
        private var stringCallCount = 0
        private var stringCallParity = 0
        private var mapCallCount = 0
        private var mapCallParity = 0

        init {
            // Order matters: the key table is set first, then the counters, then the xor keys, all
            // before any instance can call decryptString.
            initKeyBytes()
            stringCallCount = 0
            stringCallParity = 1
            mapCallCount = 0
            mapCallParity = 1
            initStatics()
            val counter = mapCallParity + 87
            mapCallCount = counter % 128
            if (counter % 2 != 0) {
                55 / 0
            }
        }

        // Decodes an obfuscated string into out[0], resolving the key-stepping helpers reflectively.
        private fun decryptString(key1: String, seedChar: Char, seedInt: Int, key2: String, payload: String, out: Array<Any?>) {
            // The payload has one output char per input char. key2 is copied and its third char
            // shifted by seedInt, so it needs at least three chars; the callers pass four. key1's
            // copy has its first char xored with seedChar.
            val chars = payload.toCharArray()
            var counter = stringCallCount + 95
            stringCallParity = counter % 128
            val chars2: CharArray
            if (counter % 2 == 0) {
                chars2 = key2.toCharArray()
                26 / 0
            } else {
                chars2 = key2.toCharArray()
            }
            counter = stringCallParity + 71
            stringCallCount = counter % 128
            val chars3: CharArray
            if (counter % 2 != 0) {
                chars3 = key1.toCharArray()
                34 / 0
            } else {
                chars3 = key1.toCharArray()
            }
            // The DecodeState object carries the loop index and nextChar between this loop and the
            // reflective helpers, which receive it as their Object argument.
            val decodeState = DecodeState()
            val chars4 = CharArray(chars3.size)
            val chars5 = CharArray(chars2.size)
            System.arraycopy(chars3, 0, chars4, 0, chars3.size)
            System.arraycopy(chars2, 0, chars5, 0, chars2.size)
            chars4[0] = (chars4[0].code xor seedChar.code).toChar()
            chars5[2] = (chars5[2].code + seedInt).toChar()
            val chars6 = CharArray(chars.size)
            decodeState.index = 0
            while (decodeState.index < chars.size) {
                val first = try {
                    // The helper method is looked up once under a fixed int key: the class comes
                    // from ReflectionCache.resolveClass, the name from decodeMethodName and
                    // keyBytes11, and later passes reuse the cached Method. Its Int result indexes
                    // chars5.
                    var method: Any? = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            Color.blue(0) + 35,
                            540 - (ViewConfiguration.getEdgeSlop() shr 16),
                            KeyEvent.getDeadChar(0, 0).toChar()
                        ) as Class<*>
                        val nameSeed = (-keyBytes11!![0]).toByte()
                        val nameLength = (nameSeed + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed, nameLength.toInt(), nameLength.toInt(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, decodeState) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception, so the cause is rethrown to
                    // surface the helper's own failure; the original is rethrown if there is no
                    // cause.
                    throw e.cause ?: e
                }
                // The second helper's result indexes chars4 and chars5 for this pass; the method
                // is resolved by an empty name with one Object parameter.
                val second = try {
                    var method: Any? = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        val classSeed = View.getDefaultSize(0, 0) + 35
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.resolveClass(
                            classSeed,
                            1852 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                            View.combineMeasuredStates(0, 0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, decodeState) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // index % 4 cycles through the first four entries of chars4; for example, index 6
                // reads chars4[2].
                val scaled = chars4[decodeState.index % 4].code * 32718
                val keyChar = chars5[first]
                // This helper takes the shared state and two ints, and its return value is not
                // used.
                try {
                    var method: Any? = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val classSeed = 35 - (ViewConfiguration.getTouchSlop() shr 8)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val owner = ReflectionCache.resolveClass(
                            classSeed,
                            1010 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            ExpandableListView.getPackedPositionGroup(0L).toChar()
                        ) as Class<*>
                        val firstByte = keyBytes11!![0]
                        val nameSeed = (-firstByte).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed, (nameSeed + 1).toByte().toInt(), firstByte.toInt(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, decodeState, scaled, keyChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // These are the same multiplier and key-char source as before, but the chars4 slot
                // is the one chosen by the second helper.
                val scaledAgain = chars4[second].code * 32718
                val keyCharAgain = chars5[first]
                // The result of this two-int helper replaces chars5[second], so later passes see
                // the updated key char.
                val charValue = try {
                    var method: Any? = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.resolveClass(
                            35 - elapsedRealtime.compareTo(0L),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 69,
                            ((Process.myPid() shr 22) + 54458).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, scaledAgain, keyCharAgain.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                chars5[second] = charValue
                // chars4[second] is refreshed from the state before the xor below reads it.
                chars4[second] = decodeState.nextChar
                // The output char is the payload char xored with the refreshed key char and the
                // three static keys, each un-xored from the same constant. The int and char keys
                // are narrowed to their own width before widening, and the final toChar keeps the
                // low 16 bits.
                chars6[decodeState.index] = (chars[decodeState.index].code.toLong() xor
                        chars4[second].code.toLong() xor
                        (xorKeyLong xor 0x4be1c877dd3b55b8L) xor
                        (xorKeyInt2.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor
                        (xorKeyChar2.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                decodeState.index++
            }
            // The result is written through the out array, and the resulting string always has the
            // payload's length.
            out[0] = String(chars6)
        }

        // Rebuilds a reflective method name from keyBytes11 into out[0].
        private fun decodeMethodName(seed: Byte, lengthSeed: Int, startSeed: Int, out: Array<Any?>) {
            // Builds a name of length 1 - lengthSeed*3 bytes; for example, lengthSeed -2 gives 7.
            // The first byte is 98 - startSeed, and each later byte adds the next keyBytes11 entry
            // to the running total.
            val source = keyBytes11
            val length = 1 - lengthSeed * 3
            var current = 98 - startSeed
            // Reads begin at index seed + 5, because sourceIndex is incremented before each read.
            // For example, seed 0 reads source[5], then source[6], and so on.
            var sourceIndex = seed + 4
            val decoded = ByteArray(length)
            var written = 0
            if (source == null) {
                current = sourceIndex + length
            }
            // A length of 1 returns after writing the first byte without reading source. Otherwise
            // there are length - 1 reads.
            while (true) {
                val next = written + 1
                // The running total is an Int, and only this conversion truncates it to a byte.
                decoded[written] = current.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has as many chars
                    // as decoded has bytes.
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                sourceIndex++
                val delta = source!![sourceIndex]
                written = next
                current += delta
            }
        }

        private fun initStatics() {
            // These stored values are only used after being xored with the constant in
            // decryptString's output step.
            xorKeyLong = 5467871839742809528L
            xorKeyInt2 = -583313992
            xorKeyChar2 = '\u9992'
        }

        private fun initKeyBytes() {
            // This runs first in the companion init, so keyBytes11 is set before any helper lookup
            // reads it.
            keyBytes11 = byteArrayOf()
            keyOffset = 35
        }
    }
}
