/*
 * Models a JSON Web Key whose six fields map through Gson serialized names, with value equality
 * over all six fields and a JSON rendering from toString. The companion object builds three string
 * constants when the class loads. Each constant passes platform-derived arguments and a one-slot
 * output array to decryptString. decryptString offsets each character by a key, passes it with
 * seed through a reflectively looked-up static method, then optionally rotates and reverses the
 * result. Resolved methods are cached in ReflectionCache.methods under integer keys, and
 * decodeLabel supplies the name of the per-character step method.
 */
package com.pelvinex.android.common.rest.model.dms

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.network2.GsonUtils
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * All constructor parameters default to null, so Gson or a caller may omit any field. kid is
 * private, so it can only be read through keyId.
 */
class JsonWebKey(
    @SerializedName("use")
    val use: String? = null,
    @SerializedName("kid")
    private val kid: String? = null,
    @SerializedName("kty")
    val kty: String? = null,
    @SerializedName("crv")
    val crv: String? = null,
    @SerializedName("x")
    val x: String? = null,
    @SerializedName("y")
    val y: String? = null
) {

    /**
     * Read-only accessor for the private kid. kid still takes part in equals and hashCode like the
     * public fields.
     */
    val keyId: String?
        get() {

            return kid
        }

    /**
     * Delegates to GsonUtils.toJson2, so the text comes from that helper rather than from a
     * field-by-field listing here.
     */
    override fun toString(): String {

        return GsonUtils.toJson2(this)
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        // The class is final, so this type check accepts only other JsonWebKey instances, and
        // equality stays symmetric.
        if (other !is JsonWebKey) return false

        if (use != other.use) return false
        if (kid != other.kid) return false
        if (kty != other.kty) return false
        if (crv != other.crv) return false
        if (x != other.x) return false
        return y == other.y
    }

    override fun hashCode(): Int {
        // Combines the same six fields that equals compares, with null counting as 0, so equal
        // keys give equal hashes. A key whose fields are all null hashes to 0.
        var result = use?.hashCode() ?: 0
        result = 31 * result + (kid?.hashCode() ?: 0)
        result = 31 * result + (kty?.hashCode() ?: 0)
        result = 31 * result + (crv?.hashCode() ?: 0)
        result = 31 * result + (x?.hashCode() ?: 0)
        result = 31 * result + (y?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * decodeLabel reads this table only after it has written its first byte.
         */
        private var table: ByteArray? =
            byteArrayOf()
        private var seed: Int = 0

        init {
            // Companion initializers run in declaration order, so this block sets seed before the
            // constant initializers below call decryptString. If it were moved below them,
            // decryptString would see seed as 0.
            initSeed()
        }

        private fun initSeed() {
            seed = 324602501
        }


        /**
         * Each constant follows the same pattern: a one-slot array is filled by decryptString,
         * then cast to String and interned. If slot 0 were left null, the cast would throw and
         * class initialization would fail.
         */
        @JvmField
        val KEY_FUNC_AUTHENTICITY: String = arrayOfNulls<Any>(1)
            .also {
                val actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                // The third argument is the sign of the action key timeout, collapsed to -1, 0 or
                // 1, plus 8. This makes it the rotation amount used in step 3.
                decryptString(
                    Drawable.resolveOpacity(0, 0) + 151,
                    12 - (ViewConfiguration.getEdgeSlop() shr 16),
                    (if (actionKeyTimeout < 0L) -1 else if (actionKeyTimeout == 0L) 0 else 1) + 8,
                    true,
                    "",
                    it
                )
            }.let { (it[0] as String).intern() }

        @JvmField
        val EC: String = arrayOfNulls<Any>(1).also {
            val scrollFriction = ViewConfiguration.getScrollFriction()
            // The key here is the sign of the scroll friction plus 142. The sign comparison limits
            // the key to one of three adjacent values.
            decryptString(
                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 142,
                2 - View.resolveSize(0, 0),
                ExpandableListView.getPackedPositionGroup(0L) + 1,
                false,
                "",
                it
            )
        }.let { (it[0] as String).intern() }

        @JvmField
        val CURVE_256: String = arrayOfNulls<Any>(1).also {
            val threadTime = SystemClock.currentThreadTimeMillis()
            val pointLength = PointF.length(0.0f, 0.0f)
            // Both the key and the length are built from sign comparisons, so each falls within
            // one of its base value minus one, the base itself, or the base plus one.
            decryptString(
                (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 130,
                5 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                3 - TextUtils.getTrimmedLength(""),
                true,
                "",
                it
            )
        }.let { (it[0] as String).intern() }


        /**
         * Decodes [input] into [output] at index 0.
         *
         * Each character is offset by [key] and then transformed together with the seed
         * through a reflectively resolved method. The result is then rotated by [shift]
         * characters (if positive) and reversed (if [reverse] is set).
         */
        private fun decryptString(
            key: Int,
            length: Int,
            shift: Int,
            reverse: Boolean,
            input: String,
            output: Array<Any?>
        ) {

            // Convert the input string to a character array.
            val inputChars: CharArray = input.toCharArray()
            // decodeState carries the loop index, the current character and the rotation offset.
            // The same instance is handed to the reflected step method.
            val decodeState: DecodeState3 =
                DecodeState3()

            // Create a temporary array to hold the decrypted characters.
            var tempChars = CharArray(length)

            // 1. Decrypt each character in the input string using the provided key.
            decodeState.index = 0
            // Nothing in this loop body changes decodeState.index directly. The loop only advances
            // because the reflected call below, which receives decodeState, does so.
            while (decodeState.index < length) {
                decodeState.currentChar = inputChars[decodeState.index]
                // The key is added to the character code, and toChar keeps the low 16 bits. For
                // example, a key of 151 and a character code of 10 give 161.
                val keyed = key + decodeState.currentChar.code

                tempChars[decodeState.index] = keyed.toChar()

                // 2. Transform the character together with the seed.
                val position = decodeState.index
                val decrypted = tempChars[position]

                // Replaces the keyed character with the Char returned by a static (Int, Int)
                // method, given the character code and seed.
                tempChars[position] = try {
                    val args = arrayOf<Any?>(decrypted.code, seed)
                    // Looks up the cache first. Only on a miss are the class and method resolved
                    // and then stored, so later characters skip resolution.
                    var method: Any? = ReflectionCache.methods.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - Color.argb(0, 0, 0, 0),
                            (ViewConfiguration.getTouchSlop() shr 8) + 1748,
                            ((ViewConfiguration.getWindowTouchSlop() shr 8) + 40782).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflective invoke wraps exceptions from the target method, so the cause is
                    // rethrown when present, otherwise the caught throwable itself.
                    throw e.cause ?: e
                }

                // Advance the decode state to the next character.
                try {
                    // The same decodeState is passed as both arguments.
                    val args = arrayOf<Any?>(decodeState, decodeState)
                    var method: Any? = ReflectionCache.methods.get(1430869367)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val stateClass = ReflectionCache.resolveClass(
                            42 - Color.argb(0, 0, 0, 0),
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 293,
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                        ) as Class<*>
                        val methodName = arrayOfNulls<Any>(1)
                        // All-zero arguments make decodeLabel produce a one-character name.
                        decodeLabel(0, 0, 0, methodName)
                        method = stateClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // 3. If a shift value is provided, apply it to the decrypted string.
            if (shift > 0) {
                // This is a left rotation by shift. With length 5 and shift 2, "abcde" becomes
                // "cdeab". It needs shift no greater than length, or arraycopy throws.
                decodeState.offset = shift
                val shiftedChars = CharArray(length)

                // Copy the decrypted characters to a temporary array.
                System.arraycopy(tempChars, 0, shiftedChars, 0, length)

                // Shift the first part of the string to the end.
                System.arraycopy(shiftedChars, 0, tempChars, length - decodeState.offset, decodeState.offset)

                // Shift the remaining characters to the beginning of the string.
                System.arraycopy(shiftedChars, decodeState.offset, tempChars, 0, length - decodeState.offset)
            }

            // 4. If the reverse flag is true, reverse the string.
            if (reverse) {
                // The reverse loop uses the same cache key, 1430869367, as the step call above.
                // After the first loop that entry is usually already cached.
                val reversedChars = CharArray(length)
                decodeState.index = 0
                while (decodeState.index < length) {
                    reversedChars[decodeState.index] = tempChars[length - decodeState.index - 1]

                    // Advance the decode state to the next character.
                    try {
                        val args = arrayOf<Any?>(decodeState, decodeState)
                        var method: Any? = ReflectionCache.methods.get(1430869367)
                        if (method == null) {
                            val stateClass = ReflectionCache.resolveClass(
                                42 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (ViewConfiguration.getTapTimeout() shr 16) + 293,
                                TextUtils.indexOf("", "").toChar()
                            ) as Class<*>
                            val methodName = arrayOfNulls<Any>(1)
                            decodeLabel(0, 0, 0, methodName)
                            method = stateClass.getMethod(methodName[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // tempChars is replaced only when reversing, so the rotation result carries into
                // the reversal.
                tempChars = reversedChars
            }

            // 5. Store the decrypted string.
            output[0] = String(tempChars)
        }

        /**
         * Builds a short string from the byte table and stores it in [output] at index 0.
         *
         * The first byte is derived from [key1]; each following byte adds the next table
         * entry, starting at an index derived from [key2]. [key3] determines the length.
         */
        private fun decodeLabel(key1: Int, key2: Int, key3: Short, output: Array<Any?>) {
            // With all-zero keys, nextChar starts at 121, index at 4 and size at 1. The first byte
            // is written, and the method returns before the table is read.
            var nextChar: Int = (121 - key1 * 2)
            var index = (4 - key2 * 2)
            val size = (1 - key3 * 3)
            val source = table

            val labelBytes = ByteArray(size)
            val endIndex = size - 1
            var position = 0

            // When the table is null, the start index is folded into the first byte and the index
            // is advanced.
            if (source == null) {
                nextChar += index
                index++
            }

            do {
                labelBytes[position] = nextChar.toByte()

                if (position == endIndex) {
                    // Each byte maps directly to the char with the same unsigned value.
                    output[0] = String(labelBytes, Charsets.ISO_8859_1)
                    return
                }

                position++
                nextChar += source!![index]
                index++
            } while (true)
        }
    }
}
