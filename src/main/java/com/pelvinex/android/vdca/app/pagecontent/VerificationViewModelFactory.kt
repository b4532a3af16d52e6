/*
 * Creates the step-up view models so that each one receives the VerificationViewModel held in the
 * owner's store. create works only when the owner is an AppCompatActivity. Any other owner, or an
 * unknown class, throws IllegalArgumentException with a message built by decodeString.
 * decodeString unmasks characters from index 4 onward, using two helper methods found by
 * reflection and kept in ReflectionCache. methodName builds the helper names from nameTable.
 */
package com.pelvinex.android.vdca.app.pagecontent

import android.app.Application
import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class VerificationViewModelFactory(private val owner: ViewModelStoreOwner, private val application: Application) :
    ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return with(owner) {
            // Any other ViewModelStoreOwner, such as a fragment, takes the throwing branch.
            if (this is AppCompatActivity) {
                when {
                    // isAssignableFrom matches StepUpViewModel or any of its supertypes. Both
                    // branches get the VerificationViewModel from the same owner, so the step-up
                    // and card view models share one instance.
                    modelClass.isAssignableFrom(StepUpViewModel::class.java) -> StepUpViewModel(
                        application = this@VerificationViewModelFactory.application,
                        verificationViewModel = ViewModelProvider(owner).get(VerificationViewModel::class.java)
                    ) as T

                    modelClass.isAssignableFrom(CardVerificationViewModel::class.java) -> CardVerificationViewModel(
                        application = this@VerificationViewModelFactory.application,
                        verificationViewModel = ViewModelProvider(owner).get(VerificationViewModel::class.java)
                    ) as T

                    else -> throw IllegalArgumentException(
                        decodeString("", KeyEvent.normalizeMetaState(0) + 1).intern()
                    )
                }
            } else {
                throw IllegalArgumentException(
                    decodeString("", (KeyEvent.getMaxKeyCode() shr 16) + 1).intern()
                )
            }
        }
    }

    companion object {
        private const val KEY = -961844461590653034L
        /**
         * For a name of length n read from start index s, the table needs at least s + n - 1
         * entries. A one-character name never reads it.
         */
        private val nameTable: ByteArray? = byteArrayOf()

        // Decodes a protected string; every character after the first four passes through
        // two helper methods that are resolved by reflection and cached.
        private fun decodeString(encoded: String, seed: Int): String {
            val state = StringDecoder()
            // The starting array comes from StringDecoder.decode, using a key derived from KEY and
            // the caller's seed.
            val chars = StringDecoder.decode(KEY xor 0xa4845e707fd12647uL.toLong(), encoded.toCharArray(), seed)
            // The first four characters form a repeating mask and are dropped from the result. For
            // index 6, the mask character is chars[2] and shiftedIndex is 2.
            state.index = 4
            // Nothing in this method increments state.index. The loop ends only because the second
            // reflected helper, which receives state, moves it forward.
            while (state.index < chars.size) {
                state.shiftedIndex = state.index - 4
                val position = state.index
                val value = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val shifted = state.shiftedIndex.toLong()
                val charValue: Char
                try {
                    // Each helper is looked up once under a fixed cache key and reused for every
                    // later character and call.
                    var method = ReflectionCache.methods.get(95825501)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            35 - TextUtils.lastIndexOf("", '0'),
                            Color.red(0) + 1534,
                            (Process.myTid() shr 22).toChar()
                        ) as Class<*>
                        method = holder.getMethod(
                            methodName(0, 0, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(95825501, method)
                    }
                    // The helper receives the masked value, the position counted from the first
                    // unmasked character, and KEY, and returns the replacement character.
                    charValue = (method as Method).invoke(null, value, shifted, KEY) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException, so the underlying
                    // cause is rethrown when present.
                    throw e.cause ?: e
                }
                // position was saved before the second helper runs because that helper changes
                // state.index.
                chars[position] = charValue
                try {
                    var method = ReflectionCache.methods.get(184394216)
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 35,
                            540 - TextUtils.getTrimmedLength(""),
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        ) as Class<*>
                        method = holder.getMethod(methodName(0, 1, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Returns everything after the four mask characters, so a four-character array gives
            // an empty string.
            return String(chars, 4, chars.size - 4)
        }

        // Builds the name of a reflected helper method from the name table.
        private fun methodName(first: Byte, second: Int, third: Byte): String {
            // source is the next table index to read. current is the first output code, which is
            // 119 minus second.
            var source = first * 4 + 4
            var current = 119 - second
            val table = nameTable
            // With third set to 0 the length is 1, so a single byte is written and the loop
            // returns before touching the table.
            val length = third * 4 + 1
            val bytes = ByteArray(length)
            var written = 0
            // A null table changes the start: current becomes length minus source, and source
            // moves on by one.
            if (table == null) {
                current = -source + length
                source++
            }
            while (true) {
                val next = written + 1
                bytes[written] = current.toByte()
                if (next == length) {
                    // Each byte is read as unsigned (0 to 255) and widened to one char.
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                val step = table!![source]
                source++
                written = next
                // Each code is the previous code minus the table entry, so the table stores the
                // differences between consecutive characters.
                current = -step + current
            }
        }
    }
}
