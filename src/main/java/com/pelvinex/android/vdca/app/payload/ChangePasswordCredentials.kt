/*
 * Holds the source and target values of a password change as a Gson-mapped record. The two type
 * fields default to strings that the companion's decode routine produces when the constructor
 * runs. decode shifts each source character by an offset and passes it through a method found by
 * reflection and cached in ReflectionCache. It can then rotate and reverse the result. decodeName
 * builds the name used in that method lookup. equals, hashCode and toString also step the shared
 * companion counters memberSeed and memberState, which the modulo keeps in the range 0 to 127.
 */
package com.pelvinex.android.vdca.app.payload

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * JSON keys come from the SerializedName annotations, so renaming a Kotlin property leaves the
 * wire format unchanged. JvmField exposes each property as a plain Java field.
 */
data class ChangePasswordCredentials(
    @SerializedName("from") @JvmField val from: String,
    @SerializedName("from_type") @JvmField val fromType: String = defaultFromType(),
    @SerializedName("to") @JvmField val to: String,
    @SerializedName("to_type") @JvmField val toType: String = defaultToType()
) {

    /**
     * Compares the four properties in declaration order and returns at the first mismatch. A
     * reference to the same object returns true before any field is read.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val step = memberSeed + 55
            memberState = step % 128
            val parity = step % 2
            return true
        }
        // The 1/0 mapping enters this block only when other is a ChangePasswordCredentials, so
        // null and other types fall through to the final false.
        if ((if (other !is ChangePasswordCredentials) 1 else 0) != 1) {
            val that = other as ChangePasswordCredentials
            if ((if (from != that.from) 1 else 0) != 0) {
                val step = memberSeed + 93
                memberState = step % 128
                val parity = step % 2
                return false
            }
            if (fromType != that.fromType) {
                return false
            }
            // The toType check is reached only when to matches. A differing to skips it and
            // returns false at the end.
            if ((if (to != that.to) 96 else 83) != 96) {
                if (toType != that.toType) {
                    val step = memberSeed + 37
                    memberState = step % 128
                    val parity = step % 2
                    return false
                }
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        val step = memberState + 35
        memberSeed = step % 128
        // When step is even, the four field hashes are folded with the multiplier 31. For example,
        // hashes 1, 2, 3 and 4 give ((1*31+2)*31+3)*31+4 = 31810.
        val result = if ((if (step % 2 != 0) 45 else 73) != 73)
            (from.hashCode() ushr 80) % fromType.hashCode() / 65 % to.hashCode() shr 125 shr toType.hashCode()
        else
            ((from.hashCode() * 31 + fromType.hashCode()) * 31 + to.hashCode()) * 31 + toType.hashCode()
        // memberState is derived from the memberSeed just written, so the two counters are updated
        // in alternation.
        val nextStep = memberSeed + 33
        memberState = nextStep % 128
        if ((if (nextStep % 2 == 0) 47 else 71) == 47) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Builds the text by plain concatenation. Each call steps memberSeed and then memberState, so
     * even printing an instance changes shared state.
     */
    override fun toString(): String {
        val step = memberState + 41
        memberSeed = step % 128
        val parity = step % 2
        val text = "ChangePasswordCredentials(from=" + from + ", fromType=" + fromType + "" + to + ", toType=" +
                toType + ")"
        val nextStep = memberSeed + 105
        memberState = nextStep % 128
        val nextParity = nextStep % 2
        return text
    }

    /**
     * State here is shared by every instance, and the members above read and write it without any
     * locking.
     */
    companion object {
        @JvmField
        val nameBytes: ByteArray?
        @JvmField
        val nameBase: Int

        // Counters driving the obfuscated control flow.
        private var decodeSeed: Int
        private var decodeState: Int
        private var memberSeed: Int
        private var memberState: Int
        private var charKey: Int

        /**
         * Assigns every companion field when the class is initialised, before defaultFromType or
         * defaultToType can run.
         */
        init {
            nameBytes = byteArrayOf()
            nameBase = 163
            decodeSeed = 0
            decodeState = 1
            memberSeed = 0
            memberState = 1
            charKey = 324602515
        }

        /**
         * Computes the decode arguments from Android framework calls, decodes into o[0] and
         * interns the result, so equal defaults share one String instance.
         */
        private fun defaultFromType(): String { val o = arrayOfNulls<Any>(1); decode(219 - AndroidCharacter.getMirror('0').code, Color.blue(0) + 8, 8 - (ViewConfiguration.getDoubleTapTimeout().shr(16) ), true, "", o); return (o[0] as String).intern()

        }

        /**
         * Works like defaultFromType with its own argument values, and supplies the default for
         * toType.
         */
        private fun defaultToType(): String {
            val o = arrayOfNulls<Any>(1); decode(((ViewConfiguration.getMaximumDrawingCacheSize().shr(24) ) + 171), 8 - (Color.blue(0)), KeyEvent.getModifierMetaStateMask().toByte() + 9, true, "", o); return (o[0] as String).intern()
        }

        // Decodes an obfuscated string and stores the result in out[0].
        private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, source: String?, out: Array<Any?>) {
            // encoded stays null when source is null, and the loop dereferences it with !!, so a
            // null source works only with a length of 0.
            val encoded: CharArray?
            if ((if (source != null) 0 else 1) != 0) {
                encoded = null
            } else {
                val step = decodeSeed + 35
                decodeState = step % 128
                val parity = step % 2
                encoded = source!!.toCharArray()
            }
            val state = DecodeState3()
            // result has exactly length slots, so source must hold at least length characters.
            var result = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = encoded!![state.index]
                // The offset is added to the character code first. For example, offset 3 turns 'a'
                // (97) into 'd' (100), and the reflective call then replaces that character.
                result[state.index] = (offset + state.current.code).toChar()
                val position = state.index
                val decodedChar = result[position]
                val key = charKey
                val mapped: Char = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = decodedChar.code
                    // The Method is cached under a fixed key, so the class lookup and getMethod
                    // run only the first time any character is decoded.
                    var method = ReflectionCache.cache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            35 - TextUtils.getTrimmedLength(""),
                            1748 - View.resolveSizeAndState(0, 0, 0),
                            (ImageFormat.getBitsPerPixel(0) + 40783).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (error: Throwable) {
                    // invoke wraps whatever the callee throws, so the wrapped cause is rethrown to
                    // give the caller the callee's own exception.
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                result[position] = mapped
                try {
                    // Nothing else in this loop increments state.index, so the loop relies on this
                    // call, which receives the state object, to advance it.
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.cache.get(1430869367)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            42 - Color.green(0),
                            Drawable.resolveOpacity(0, 0) + 293,
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val nameDelta = (nameSeed - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(nameSeed, nameDelta.toShort(), (nameDelta + 1).toByte(), nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
            }
            // A positive rotation moves the first rotation characters to the end. With length 5
            // and rotation 2, "abcde" becomes "cdeab". A rotation larger than length makes
            // arraycopy throw.
            if ((if (rotation > 0) 19 else 30) != 30) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Copies the characters back to front into a new array, so "cdeab" becomes "baedc".
            if ((if (reverse) 90 else 39) != 39) {
                val step = decodeSeed + 51
                decodeState = step % 128
                val reversed: CharArray
                if (step % 2 == 0) {
                    reversed = CharArray(length)
                    state.index = 1
                } else {
                    reversed = CharArray(length)
                    state.index = 0
                }
                while (state.index < length) {
                    val loopStep = decodeSeed + 93
                    decodeState = loopStep % 128
                    val loopParity = loopStep % 2
                    // As in the first loop, state.index advances only through the reflective call
                    // below.
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.cache.get(1430869367)
                        if (method == null) {
                            val classSeed = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 42
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ReflectionCache.resolveClass(
                                classSeed,
                                packedPositionForChild.compareTo(0L) + 294,
                                (android.os.Process.myPid() shr 22).toChar()
                            ) as Class<*>
                            val nameSeed: Byte = 0
                            val nameDelta = (nameSeed - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(nameSeed, nameDelta.toShort(), (nameDelta + 1).toByte(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                }
                result = reversed
            }
            // The final String is returned through out[0] rather than as a return value.
            out[0] = String(result)
        }

        // Builds a method name from the byte table and stores it in out[0].
        private fun decodeName(seed: Byte, start: Short, lengthSeed: Byte, out: Array<Any?>) {
            val table = nameBytes
            var position = start + 4
            // Both callers pass lengthSeed 0, so size is 1. Only the first byte is written, and
            // the table is never indexed.
            val size = 1 - lengthSeed * 3
            var value = seed * 4 + 121
            val bytes = ByteArray(size)
            val last = size - 1
            var index: Int
            // A null table raises the starting value by last. The loop returns before indexing the
            // table only when size is 1.
            if (table == null) {
                value += last
                index = 0
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                position++
                if (index == last) {
                    // The hibyte constructor with 0 maps each byte to one char in the range 0 to
                    // 255.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                value = table!![position] + value
                index = next
            }
        }
    }
}
