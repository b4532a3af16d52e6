/*
 * Holds four nullable key parameters (agreement key kind, key id kind, key function and a
 * JsonWebKey), which Gson writes under the snake_case names from @SerializedName. A
 * KeyParamsBuilder fills them once, and toString renders them as JSON through GsonUtils.toJson2.
 * At class load the companion's initializer resets its counters, sets up encodedBytes and the
 * character table, then builds three string constants with decodeString. decodeString maps pairs
 * of input characters through that table using static helper methods that it looks up by
 * reflection. It names those methods through decodeName and caches them in
 * ReflectionCache.methodCache under fixed integer keys. The counters in the companion are shared
 * mutable state read and written by toString, the initializer and decodeString.
 */
package com.pelvinex.android.common.rest.model.dms

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The only constructor takes a builder, so every instance gets its four values from a
 * KeyParamsBuilder, and they are read-only afterwards.
 */
public class DmsKeyParams(builder: KeyParamsBuilder) {

    @JvmField
    @SerializedName("agr_key_knd") // Agreement key kind parameter
    public val agreementKeyKnd: String?

    @JvmField
    @SerializedName("kid_knd") // Key id kind parameter
    public val keyIdKnd: String?

    @JvmField
    @SerializedName("key_fun") // Key function parameter
    public val keyFun: String?

    @JvmField
    @SerializedName("jwk") // JWK
    public val jwk: JsonWebKey?

    override fun toString(): String {
        // instanceCounter is only ever assigned 0 in this file, so counter is 0 + 51 = 51, which
        // is odd. That skips the branch below and reaches the return of the JSON.
        val counter = instanceCounter + 51
        instanceState = counter % 128
        if (counter % 2 == 0) {
            val json: String = GsonUtils.toJson2(this)
            throw NullPointerException()
        }
        val json: String = GsonUtils.toJson2(this)
        return json
    }

    /**
     * Runs when the builder calls the constructor. The strings and the JsonWebKey are copied as
     * references, so later setter calls on the same builder do not change an instance that is
     * already built.
     */
    init {
        jwk = builder.jwk
        agreementKeyKnd = builder.agreementKeyKnd
        keyIdKnd = builder.keyIdKnd
        keyFun = builder.keyFun
    }

    /**
     * Fluent builder: each setter stores its argument and returns the same builder so that calls
     * can be chained before build().
     */
    public class KeyParamsBuilder {

        /**
         * The public getters with private setters let the constructor read these values while only
         * the builder's own methods change them. Each value starts null, so any parameter that is
         * never set is null in the built object.
         */
        public var agreementKeyKnd: String? = null
            private set
        public var keyIdKnd: String? = null
            private set
        public var keyFun: String? = null
            private set
        public var jwk: JsonWebKey? = null
            private set

        /**
         * The setters take non-null arguments, so once a value is set it cannot be put back to
         * null through this API.
         */
        public fun setAgreementKeyKnd(agreementKeyKnd: String): KeyParamsBuilder {
            this.agreementKeyKnd = agreementKeyKnd
            return this
        }

        public fun setKeyIdKnd(keyIdKnd: String): KeyParamsBuilder {
            this.keyIdKnd = keyIdKnd
            return this
        }

        public fun setJwk(jwk: JsonWebKey): KeyParamsBuilder {
            this.jwk = jwk
            return this
        }

        /**
         * Each call creates a new DmsKeyParams from the builder's values at that moment, so one
         * builder can produce several instances.
         */
        public fun build(): DmsKeyParams {
            return DmsKeyParams(this)
        }

        public companion object

    }

    public companion object {

        /**
         * encodedBytes is the byte source that decodeName reads its deltas from. It is assigned by
         * initEncodedBytes at the start of the companion initializer, before any decoding runs.
         */
        @JvmField
        public var encodedBytes: ByteArray? = null
        @JvmField
        public var seed: Int = 0
        /**
         * cipherChars is the table that decodeString remaps character by character and then
         * indexes by row and column. cipherKey, once passed through a helper, gives the row width
         * of that table.
         */
        private var cipherChars: CharArray? = null
        private var cipherKey: Char = '\u0000'
        /**
         * Each update below sets one counter to another counter plus a constant, modulo 128, which
         * keeps the values in 0..127. The parity of the sum chooses a branch.
         */
        private var decodeCounter: Int = 0
        private var decodeState: Int = 0
        private var instanceCounter: Int = 0
        private var instanceState: Int = 0

        /**
         * Assigned once in the companion initializer from decodeString's output and interned, so
         * equal string literals elsewhere in the program are the same object.
         */
        @JvmField
        public val KEY_KIND_EPHEMERAL: String

        @JvmField
        public val KEY_KIND_STATIC: String

        @JvmField
        public val KEY_ID_KIND_REFID: String

        /**
         * The order matters here. decodeName reads encodedBytes and decodeString reads cipherChars
         * and cipherKey, so both init functions must run before the first decodeString call, and
         * Kotlin requires each val below to be assigned exactly once before this block ends.
         */
        init {
            initEncodedBytes()
            decodeCounter = 0
            decodeState = 1
            instanceCounter = 0
            instanceState = 1
            initCipherTable()
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            // The sign of the zoom controls timeout is subtracted from 6: a positive timeout gives
            // 6 - 1 = 5, and zero gives 6.
            val refIdLength = 6 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // Time since boot is positive on a running device, so the shift is 9 - 1 = 8.
            val refIdShift = (9 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toByte()
            val refIdResult = arrayOfNulls<Any>(1)
            decodeString(refIdLength, refIdShift, "", refIdResult)
            // decodeString always writes a String into result[0] before it returns normally, so
            // this cast succeeds unless decodeString threw.
            KEY_ID_KIND_REFID = (refIdResult[0] as String).intern()
            // Color.rgb(0, 0, 0) packs to 0xFF000000, which is -16777216 as an Int, so the length
            // is -16777207 + 16777216 = 9.
            val ephemeralLength = -16777207 - Color.rgb(0, 0, 0)
            val maxVolume = AudioTrack.getMaxVolume()
            // A positive maximum volume gives 127 - 1 = 126 for the shift byte.
            val ephemeralShift = (127 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toByte()
            val ephemeralResult = arrayOfNulls<Any>(1)
            decodeString(ephemeralLength, ephemeralShift, "", ephemeralResult)
            KEY_KIND_EPHEMERAL = (ephemeralResult[0] as String).intern()
            // Measure spec 0 is UNSPECIFIED with size 0, so resolveSize returns 0 and the length
            // is 6.
            val staticLength = 6 - View.resolveSize(0, 0)
            // Any tap timeout below 65536 ms shifts down to 0, which leaves the shift at 58.
            val staticShift = (58 - (ViewConfiguration.getTapTimeout() shr 16)).toByte()
            val staticResult = arrayOfNulls<Any>(1)
            decodeString(staticLength, staticShift, "", staticResult)
            KEY_KIND_STATIC = (staticResult[0] as String).intern()
            // With instanceCounter at 0, check is 29, which is odd, so the branch below is skipped
            // and class initialization finishes.
            val check = instanceCounter + 29
            instanceState = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Setting cipherChars to a non-null array here means decodeString always takes its
         * table-remapping branch.
         */
        @JvmStatic
        internal fun initCipherTable() {
            cipherChars = charArrayOf()
            cipherKey = '\uf194'
        }

        // Decodes a reflected method name from encodedBytes into result[0].
        private fun decodeName(
            rawNameOffset: Short,
            rawNameLength: Byte,
            serialTypeAndSizeLength: Int,
            result: Array<Any?>
        ) {
            // Builds size bytes: the first is 68 - rawNameLength, and each later byte is the
            // previous one minus encodedBytes[position]. Position starts at 3 - 4 *
            // serialTypeAndSizeLength and is incremented before each read.
            var current = 68 - rawNameLength
            val rawName = encodedBytes
            // Every caller in this file passes offset 0, so size is 1 and the loop below stores
            // one byte and returns without indexing encodedBytes.
            val size = 1 - rawNameOffset * 2
            var position = 3 - serialTypeAndSizeLength * 4
            val decodedNameChars = ByteArray(size)
            var decodedNameCharIndex: Int
            // When encodedBytes is null, the starting value is replaced by size minus that value;
            // otherwise it is used unchanged.
            if (rawName == null) {
                decodedNameCharIndex = 0
                current = size + -current
            } else {
                decodedNameCharIndex = 0
            }
            while (true) {
                position++
                val next = decodedNameCharIndex + 1
                // toByte keeps only the low 8 bits, so running totals that go outside the byte
                // range wrap around.
                decodedNameChars[decodedNameCharIndex] = current.toByte()
                if (next == size) {
                    // ISO-8859-1 maps each byte 0..255 to the char with the same code, so the name
                    // has exactly size characters.
                    result[0] = String(decodedNameChars, Charsets.ISO_8859_1)
                    return
                }
                val delta = rawName!![position]
                decodedNameCharIndex = next
                current += -delta
            }
        }

        // Decodes an obfuscated string constant into result[0].
        private fun decodeString(
            strLength: Int,
            subStrOffset: Byte,
            escapedStrChars: String?,
            result: Array<Any?>
        ) {
            // chars is null when escapedStrChars is null; later steps index it with the non-null
            // assertion operator.
            val chars = escapedStrChars?.toCharArray()
            // cipherState carries the current index, the two characters of the pair, and the row
            // and column values that the reflected helpers and the branches below share.
            val cipherState = CipherState()
            var table = cipherChars
            // First phase: every character of cipherChars is passed through a static helper that
            // takes an int and returns a Char, and the decoded copy replaces table for the rest of
            // this call.
            if (table != null) {
                val prepStep = decodeCounter + 121
                decodeState = prepStep % 128
                val tableSize = table.size
                val decodedTable = CharArray(tableSize)
                var i = 0
                while (true) {
                    if (i >= tableSize) {
                        table = decodedTable
                        break
                    }
                    // Both parity branches call the same helper, cached under 724723540. They
                    // differ in how the loadClass arguments are computed and in how i advances.
                    val step = decodeState + 105
                    decodeCounter = step % 128
                    if (step % 2 == 0) {
                        val encodedChar = table!![i]
                        val decodedChar = try {
                            var method: Any? = ReflectionCache.methodCache.get(724723540)
                            if (method == null) {
                                // Thread priority lies in -20..19, so (priority + 20) shr 6 is 0
                                // and the first argument is 42.
                                val owner = ReflectionCache.loadClass(
                                    42 - ((Process.getThreadPriority(0) + 20) shr 6),
                                    ImageFormat.getBitsPerPixel(0) + 933,
                                    (19643 - KeyEvent.keyCodeFromString("")).toChar()
                                ) as Class<*>
                                val nameOffset: Byte = 0
                                val nameLength = (nameOffset + 1).toByte()
                                val methodName = arrayOfNulls<Any>(1)
                                decodeName(nameOffset.toShort(), nameLength, (nameLength - 1).toByte().toInt(), methodName)
                                // The helper is found by its decoded name with a single primitive
                                // int parameter and then cached, so the reflective lookup runs
                                // only when the cache has no entry for that key.
                                method = owner.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(724723540, method)
                            }
                            (method as Method).invoke(null, encodedChar.code) as Char
                        } catch (t: Throwable) {
                            // Reflective invoke wraps the helper's own exception, so its cause is
                            // rethrown to surface the original error. A throwable with no cause is
                            // rethrown as it is.
                            val cause = t.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw t
                        }
                        decodedTable[i] = decodedChar
                        i++
                    } else {
                        val encodedChar = table!![i]
                        val decodedChar = try {
                            var method: Any? = ReflectionCache.methodCache.get(724723540)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    42 - ExpandableListView.getPackedPositionGroup(0L),
                                    View.MeasureSpec.getSize(0) + 932,
                                    (19642 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                                ) as Class<*>
                                val nameOffset: Byte = 0
                                val nameLength = (nameOffset + 1).toByte()
                                val methodName = arrayOfNulls<Any>(1)
                                decodeName(nameOffset.toShort(), nameLength, (nameLength - 1).toByte().toInt(), methodName)
                                method = owner.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(724723540, method)
                            }
                            (method as Method).invoke(null, encodedChar.code) as Char
                        } catch (t: Throwable) {
                            val cause = t.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw t
                        }
                        decodedTable[i] = decodedChar
                        i += 0
                    }
                    val nextStep = decodeCounter + 5
                    decodeState = nextStep % 128
                }
            }
            // The key character goes through the same cached helper. Its code is the row width
            // used in every row * width + column index below.
            val key = try {
                var method: Any? = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    // On a running device both clocks are positive, so the signs give 1 + 41 = 42
                    // and 933 - 1 = 932, and argb(0, 0, 0, 0) is 0.
                    val owner = ReflectionCache.loadClass(
                        (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 41,
                        933 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                        (19643 - Color.argb(0, 0, 0, 0)).toChar()
                    ) as Class<*>
                    val nameOffset: Byte = 0
                    val nameLength = (nameOffset + 1).toByte()
                    val methodName = arrayOfNulls<Any>(1)
                    decodeName(nameOffset.toShort(), nameLength, (nameLength - 1).toByte().toInt(), methodName)
                    method = owner.getMethod(methodName[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                (method as Method).invoke(null, cipherKey.code) as Char
            } catch (t: Throwable) {
                val cause = t.cause
                if (cause != null) {
                    throw cause
                }
                throw t
            }
            // The output has exactly strLength slots. The pair loop fills indices below length,
            // and the odd branch fills the last slot.
            val output = CharArray(strLength)
            val length: Int
            if (strLength % 2 == 0) {
                length = strLength
            } else {
                val step = decodeCounter + 31
                decodeState = step % 128
                if (step % 2 == 0) {
                    length = strLength + 36
                    output[length] = (chars!![length].code ushr subStrOffset.toInt()).toChar()
                } else {
                    // For an odd length, the last character is handled alone. For example,
                    // strLength 5 gives length 4, output[4] = chars[4] - subStrOffset, and pairs
                    // start at indices 0 and 2.
                    length = strLength - 1
                    output[length] = (chars!![length].code - subStrOffset).toChar()
                }
            }
            // Characters are processed in pairs. Equal characters are each shifted down by
            // subStrOffset; otherwise the rows and columns that cipherState holds after the helper
            // call choose how the table is read.
            if (length > 1) {
                cipherState.index = 0
                while (cipherState.index < length) {
                    cipherState.firstChar = chars!![cipherState.index]
                    cipherState.secondChar = chars[cipherState.index + 1]
                    // When both characters of a pair are the same, the table is not consulted and
                    // both are shifted down by subStrOffset.
                    if (cipherState.firstChar == cipherState.secondChar) {
                        output[cipherState.index] = (cipherState.firstChar.code - subStrOffset).toChar()
                        output[cipherState.index + 1] = (cipherState.secondChar.code - subStrOffset).toChar()
                        val step = decodeState + 7
                        decodeCounter = step % 128
                    } else {
                        val firstColumn = try {
                            val args = arrayOf<Any?>(
                                cipherState, cipherState, key.code, cipherState, cipherState, key.code, cipherState,
                                cipherState, key.code, cipherState, cipherState, key.code, cipherState
                            )
                            // The second helper, cached under 1623842502, takes cipherState and
                            // key.code in a fixed interleaved order. The int it returns is
                            // compared with cipherState.secondColumn.
                            var method: Any? = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 35,
                                    ExpandableListView.getPackedPositionType(0L) + 653,
                                    (TextUtils.indexOf("", '0', 0, 0) + 4393).toChar()
                                ) as Class<*>
                                val nameOffset: Byte = 0
                                val nameLength = (nameOffset + 2).toByte()
                                val methodName = arrayOfNulls<Any>(1)
                                decodeName(nameOffset.toShort(), nameLength, (nameLength - 2).toByte().toInt(), methodName)
                                method = owner.getMethod(
                                    methodName[0] as String, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (t: Throwable) {
                            val cause = t.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw t
                        }
                        if (firstColumn != cipherState.secondColumn) {
                            // In the same row, each column moves one step left with wrap-around.
                            if (cipherState.firstRow == cipherState.secondRow) {
                                val step = decodeCounter + 9
                                decodeState = step % 128
                                // (c + w - 1) % w steps back one column: with width 5, column 3
                                // becomes 2 and column 0 becomes 4.
                                cipherState.firstColumn = (cipherState.firstColumn + key.code - 1) % key.code
                                cipherState.secondColumn = (cipherState.secondColumn + key.code - 1) % key.code
                                // The table is stored flat, so a row and column become the index
                                // row * width + column. For example, row 2, column 1 with width 5
                                // is index 11.
                                val firstIndex = cipherState.firstRow * key.code + cipherState.firstColumn
                                val secondIndex = cipherState.secondRow * key.code + cipherState.secondColumn
                                output[cipherState.index] = table!![firstIndex]
                                output[cipherState.index + 1] = table[secondIndex]
                            } else {
                                // Different rows with different columns: each character keeps its
                                // own row and takes the other character's column.
                                val firstIndex = cipherState.firstRow * key.code + cipherState.secondColumn
                                val secondIndex = cipherState.secondRow * key.code + cipherState.firstColumn
                                output[cipherState.index] = table!![firstIndex]
                                output[cipherState.index + 1] = table[secondIndex]
                            }
                        } else {
                            // When the columns match, a third helper, cached under 582223352,
                            // supplies the first index directly. The second index is then computed
                            // from cipherState.
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                    cipherState, cipherState, key.code, key.code, cipherState, cipherState,
                                    key.code, key.code, cipherState, key.code, cipherState
                                )
                                var method: Any? = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val firstArg = (ViewConfiguration.getTouchSlop() shr 8) + 43
                                    val complexToFloat = TypedValue.complexToFloat(0)
                                    val owner = ReflectionCache.loadClass(
                                        firstArg,
                                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 420,
                                        (8634 - TextUtils.getTrimmedLength("")).toChar()
                                    ) as Class<*>
                                    val nameOffset: Byte = 0
                                    val nameLength = nameOffset
                                    val methodName = arrayOfNulls<Any>(1)
                                    decodeName(nameOffset.toShort(), nameLength, nameLength.toInt(), methodName)
                                    method = owner.getMethod(
                                        methodName[0] as String, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (t: Throwable) {
                                val cause = t.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw t
                            }
                            val secondIndex = cipherState.secondRow * key.code + cipherState.secondColumn
                            output[cipherState.index] = table!![firstIndex]
                            output[cipherState.index + 1] = table[secondIndex]
                        }
                    }
                    // The index moves by two because each step consumes and writes one pair.
                    cipherState.index += 2
                }
            }
            // Every output character, including the one handled alone for odd lengths, is XORed
            // with 0x359a as the last step.
            for (i in 0 until strLength) {
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            // Callers pass a one-element array and read the String back from slot 0.
            result[0] = String(output)
        }

        /**
         * Assigns encodedBytes and seed. The companion initializer calls it first, before
         * decodeName can read encodedBytes.
         */
        @JvmStatic
        internal fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            seed = 94
        }
    }
}
