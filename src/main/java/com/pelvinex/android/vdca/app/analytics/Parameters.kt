/*
 * Builds an analytics parameter map by adding five entries to the map from DeviceInfoCollector.
 * The five values are read once at construction from EnvConfig and SecurePrefs, and a nullable
 * string is carried in from a Builder. Each key comes from decode, which turns every character
 * through two reflectively found methods that are cached in ReflectionCache under fixed integer
 * keys. The names of those methods are built by methodName from nameBytes.
 */
package com.pelvinex.android.vdca.app.analytics

import android.graphics.PointF
import android.os.SystemClock
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.logging.EnvConfig
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import java.lang.reflect.Method

class Parameters private constructor(builder: Parameters.Builder) : DeviceInfoCollector() {
    @JvmField
    var builder: Parameters.Builder
    private val prefKey: String
    private val sessionKey: String
    private val regionKey: String
    private val platformKey: String
    private val versionKey: String

    private var source: String? = null

    init {
        this.builder = builder
        // These values are read only here, so later changes in EnvConfig or SecurePrefs do not
        // reach an existing instance.
        this.prefKey = EnvConfig.internalAppVersion
        this.versionKey = EnvConfig.emptyString
        this.sessionKey = SecurePrefs.getStringOption()
        this.regionKey = EnvConfig.vAppId
        this.platformKey = EnvConfig.extAppId
        // Only the current value is copied, so calling setValue on the builder afterwards does not
        // change source.
        this.source = builder.getValue()
    }

    public override fun collectDeviceInfo(): Map<String, Any?> {
        // With map plus, the right-hand entries replace any superclass entry that has the same
        // key, and the result is copied into a new mutable map.
        val params: MutableMap<String, Any?> = (
            super.collectDeviceInfo() + mutableMapOf(
                decode("", 1 - KeyEvent.getDeadChar(0, 0)).intern() to prefKey,
                decode("", (ViewConfiguration.getTouchSlop() shr 8) + 1).intern() to versionKey,
                decode("", View.combineMeasuredStates(0, 0) + 1).intern() to sessionKey,
                decode("", View.resolveSizeAndState(0, 0, 0) + 1).intern() to regionKey,
                decode("", ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).intern() to platformKey
            )
        ).toMutableMap()
        return params
    }

    class Builder(private var value: String? = null) {

        fun getValue(): String? {
            return value
        }

        fun setValue(value: String?): Builder {
            this.value = value
            return this
        }

        fun build(): Parameters {
            return Parameters(this)
        }

        /**
         * Equality depends only on value, so two builders whose value is null are equal, which
         * matches hashCode returning 0 for them.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Builder) {
                return false
            }
            return value == other.value
        }

        override fun hashCode(): Int {
            return value?.hashCode() ?: 0
        }

        override fun toString(): String {
            // Concatenating a null value gives the text "null".
            return "" + value + ""
        }
    }

    companion object {
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()

        @JvmField
        var nameSeed: Int = 231

        private const val DECODE_KEY = -5177913223801944904L

        // Decodes an obfuscated string; each character step is resolved reflectively and cached in ReflectionCache.
        private fun decode(encoded: String?, offset: Int): String {
            val chars: CharArray? = encoded?.toCharArray()
            val state = StringDecoder()
            // The first four chars of the returned buffer are used only as the XOR key at each
            // step, and the returned string leaves them out.
            val buffer: CharArray = StringDecoder.prepare(DECODE_KEY xor -0x5b7ba18f802ed9b9L, chars, offset)
            state.index = 4
            // The loop never increments index itself, so it makes progress only through the
            // reflective call that receives state.
            while (state.index < buffer.size) {
                state.relativeIndex = state.index - 4
                val position = state.index
                // Each char from index 4 onward is XORed with one of the first four chars, cycling
                // by index % 4. Index 6 pairs with char 2.
                val mixed = (buffer[state.index].code xor buffer[state.index % 4].code).toLong()
                val relative = state.relativeIndex.toLong()
                val decoded: Char = try {
                    val args = arrayOf<Any?>(mixed, relative, DECODE_KEY)
                    // Once a method is stored, later characters and later decode calls skip
                    // loading the class and calling getMethod.
                    var method = ReflectionCache.cache[95825501]
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val target = ReflectionCache.loadClass(
                            37 - threadTime.compareTo(-1L),
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1534,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = target.getMethod(
                            methodName(first, second.toShort(), second.toInt()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(95825501, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps thrown errors in an InvocationTargetException, so the
                    // original error is rethrown; one with no cause is rethrown unchanged.
                    throw e.cause ?: e
                }
                // Writes land only at index 4 or above, so the four key chars read through index %
                // 4 never change.
                buffer[position] = decoded
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.cache[184394216]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val length = PointF.length(0.0f, 0.0f)
                        val target = ReflectionCache.loadClass(
                            packedPosition.compareTo(0L) + 35,
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 540,
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                        ) as Class<*>
                        // With the initial nameSeed of 231, first is 1 and second is 0.
                        val first = (nameSeed and 1).toByte()
                        val second = (first - 1).toByte()
                        method = target.getMethod(
                            methodName(first, second.toShort(), second.toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(184394216, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(buffer, 4, buffer.size - 4)
        }

        // Builds the name of a reflectively called method from nameBytes.
        private fun methodName(first: Byte, second: Short, third: Int): String {
            var value = 119 - first
            val source = nameBytes
            var sourceIndex = 4 - second * 4
            // third must be 0 or less: with 0 the length is 1, and a positive value gives a
            // negative array size, so ByteArray throws.
            val length = 1 - third * 3
            val bytes = ByteArray(length)
            val last = length - 1
            // A null source shifts the start value by sourceIndex. With length 1 the loop returns
            // before reading source, so no exception follows.
            if (source == null) {
                value += sourceIndex
                sourceIndex++
            }
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes the char with the same low 8 bits and a zero high byte.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // This is reached only when more than one byte is needed. It then requires
                // nameBytes to be non-null and long enough from index 4 - second * 4.
                value += source!![sourceIndex]
                sourceIndex++
                position++
            }
        }
    }
}
