/*
 * Runs a coroutine body that, on its first run, starts the view model's cardStore load and
 * suspends until it finishes, with the label field choosing where a resumption re-enters. Any
 * other label value builds a message with decodeString and throws it as IllegalStateException.
 * decodeString rebuilds text from character pairs using a character table and a table width, both
 * first passed through a static method found by reflection, and then XORs every char. Each
 * reflective Method is looked up once, with its name built by decodeKey, and is then kept in
 * ReflectionCache.methodCache under a fixed key. invoke creates a fresh instance through create
 * before running it, so each call starts at label 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.pelvinex.android.vdca.mainmenu.viewmodel

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method

/**
 * Holds the view model for the body; the arity 2 given to SuspendLambda matches the scope and
 * continuation taken by the Function2 invoke.
 */
internal class SessionCheckLambda(
    private val mViewModel: CardEnrollmentViewModel,
    completion: Continuation<in SessionCheckLambda>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {
    companion object {
        @JvmField
        var encodedBytes: ByteArray? = byteArrayOf()

        @JvmField
        val keySeed = 53

        /**
         * Character table that decodeString maps char by char and then indexes as row times width
         * plus column.
         */
        private val keyChars: CharArray? = charArrayOf()
        /**
         * Mapped the same way as the table; the code of the mapped char is used as the table width
         * in decodeString.
         */
        private val keyChar = '\uf195'

        // Builds a method name from encodedBytes and stores it in buffer[0].
        private fun decodeKey(code: Int, length: Int, offset: Short, buffer: Array<Any?>) {
            // Key length is 1 - 2 * code, so code 0, which every caller here passes, gives a
            // one-byte key: the loop stores the starting seed at position 0, reaches last at once
            // and returns without reading encodedBytes.
            var seed = 68 - length
            val size = 1 - code * 2
            val bytes = encodedBytes
            var index = 4 - offset * 2
            val key = ByteArray(size)
            var position = -1
            val last = size - 1
            // When encodedBytes is null, the start index moves up by one and the seed drops by
            // last.
            if (bytes == null) {
                index++
                position = -1
                seed = -last + seed
            }
            // Each pass stores the current seed, then subtracts the next encoded byte to form the
            // following one.
            while (true) {
                position++
                key[position] = seed.toByte()
                if (position == last) {
                    // Each byte becomes one char with a zero high byte.
                    buffer[0] = String(key, Charsets.ISO_8859_1)
                    return
                }
                val current = bytes!![index]
                index++
                seed = -current + seed
            }
        }

        // Decodes an encoded string pairwise against the key table and stores it in buffer[0].
        private fun decodeString(code: Int, length: Byte, encoded: String?, buffer: Array<Any?>) {
            val encodedChars: CharArray? = encoded?.toCharArray()
            // Scratch state for the pair loop: position and the pair's chars are set here, while
            // the rows read below are never set in this method and so come from m as the
            // reflective calls leave it.
            val m = CipherState()
            var replacedKeyChars = keyChars
            if (replacedKeyChars != null) {
                val size = replacedKeyChars.size
                val mappedKeyChars = CharArray(size)
                // Each table char goes through the same static int-to-char method, so the lookups
                // below use this mapped copy, not keyChars itself.
                for (i in 0 until size) {
                    val current = replacedKeyChars[i]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(current.code)
                        // The Method is looked up only on a cache miss, with the class from
                        // ReflectionCache.loadClass and the name from decodeKey, then stored under
                        // the same key for later calls.
                        var method: Any? = ReflectionCache.methodCache.get(724723540)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                42 - View.resolveSizeAndState(0, 0, 0),
                                932 - KeyEvent.getDeadChar(0, 0),
                                ((KeyEvent.getMaxKeyCode() shr 16) + 19643).toChar()
                            ) as Class<*>
                            val base: Byte = 0
                            val step = (base + 1).toByte()
                            val nameBuffer = arrayOfNulls<Any>(1)
                            decodeKey(base.toInt(), step.toInt(), (step - 1).toShort(), nameBuffer)
                            method = type.getMethod(nameBuffer[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps a thrown exception in InvocationTargetException, so
                        // the cause is rethrown to surface the original error.
                        throw e.cause ?: e
                    }
                    mappedKeyChars[i] = mappedChar
                }
                replacedKeyChars = mappedKeyChars
            }

            // The width char uses the method cached under the same key as the table chars, so
            // whichever block runs first does the lookup.
            val replacedKeyChar = try {
                val args = arrayOf<Any?>(keyChar.code)
                var method: Any? = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    val type = ReflectionCache.loadClass(
                        43 - threadTime.compareTo(-1L),
                        932 - packedPosition.compareTo(0L),
                        (19642 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                    ) as Class<*>
                    val base: Byte = 0
                    val step = (base + 1).toByte()
                    val nameBuffer = arrayOfNulls<Any>(1)
                    decodeKey(base.toInt(), step.toInt(), (step - 1).toShort(), nameBuffer)
                    method = type.getMethod(nameBuffer[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // code is the output length; an odd length leaves one trailing char decoded alone by
            // subtracting length, and pairs then cover only the even prefix.
            val decodedString = CharArray(code)
            val encodedChar: Int

            if (code % 2 != 0) {
                encodedChar = code - 1
                decodedString[encodedChar] = encodedChars!![encodedChar] - length.toInt()
            } else {
                encodedChar = code
            }

            // Pairs are walked only when at least two chars remain; a length of 0 or 1 goes
            // straight to the XOR pass.
            if (encodedChar > 1) {
                m.position = 0
                while (m.position < encodedChar) {
                    m.firstChar = encodedChars!![m.position]
                    m.secondChar = encodedChars[m.position + 1]

                    // Differing chars go through the table; equal chars are only shifted down by
                    // length.
                    if (m.firstChar != m.secondChar) {
                        val indexToColumn = try {
                            val args = arrayOf<Any?>(
                                m, m, replacedKeyChar.code, m, m, replacedKeyChar.code, m,
                                m, replacedKeyChar.code, m, m, replacedKeyChar.code, m
                            )
                            var method: Any? = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val type = ReflectionCache.loadClass(
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                                    654 - threadTime.compareTo(-1L),
                                    ((ViewConfiguration.getTapTimeout() shr 16) + 4392).toChar()
                                ) as Class<*>
                                val base: Byte = 0
                                val step = (base + 2).toByte()
                                val nameBuffer = arrayOfNulls<Any>(1)
                                decodeKey(base.toInt(), step.toInt(), (step - 2).toShort(), nameBuffer)
                                method = type.getMethod(
                                    nameBuffer[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }

                        // When the lookup returns the second column, the first output char comes
                        // from the index given by a second lookup and the second from the pair's
                        // own row and column.
                        if (indexToColumn == m.secondColumn) {
                            val rowToIndex = try {
                                val args = arrayOf<Any?>(
                                    m, m, replacedKeyChar.code, replacedKeyChar.code, m, m,
                                    replacedKeyChar.code, replacedKeyChar.code, m, replacedKeyChar.code, m
                                )
                                var method: Any? = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        (ViewConfiguration.getScrollBarSize() shr 8) + 43,
                                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 420,
                                        (8634 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                                    ) as Class<*>
                                    val base: Byte = 0
                                    val step = base
                                    val nameBuffer = arrayOfNulls<Any>(1)
                                    decodeKey(base.toInt(), step.toInt(), step.toShort(), nameBuffer)
                                    method = type.getMethod(
                                        nameBuffer[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Example: with width 5, row 2 and column 1 give table index 2 * 5 + 1
                            // = 11.
                            val lastCharIndex = m.secondRow * replacedKeyChar.code + m.secondColumn

                            decodedString[m.position] = replacedKeyChars!![rowToIndex]
                            decodedString[m.position + 1] = replacedKeyChars[lastCharIndex]
                        } else if (m.firstRow == m.secondRow) {
                            // Same row: both columns move one step left with wrap-around; with
                            // width 5, column 0 becomes (0 + 4) % 5 = 4 and column 3 becomes 2.
                            m.firstColumn = (m.firstColumn + replacedKeyChar.code - 1) % replacedKeyChar.code
                            m.secondColumn = (m.secondColumn + replacedKeyChar.code - 1) % replacedKeyChar.code
                            val firstCharIndex = m.firstRow * replacedKeyChar.code + m.firstColumn
                            val lastCharIndex = m.secondRow * replacedKeyChar.code + m.secondColumn
                            decodedString[m.position] = replacedKeyChars!![firstCharIndex]
                            decodedString[m.position + 1] = replacedKeyChars[lastCharIndex]
                        } else {
                            // Otherwise each char keeps its own row and takes the other's column,
                            // the opposite corners of their rectangle.
                            val firstCharIndex = m.firstRow * replacedKeyChar.code + m.secondColumn
                            val lastCharIndex = m.secondRow * replacedKeyChar.code + m.firstColumn
                            decodedString[m.position] = replacedKeyChars!![firstCharIndex]
                            decodedString[m.position + 1] = replacedKeyChars[lastCharIndex]
                        }
                    } else {
                        decodedString[m.position] = m.firstChar - length.toInt()
                        decodedString[m.position + 1] = m.secondChar - length.toInt()
                    }
                    // Advances by two because each pass writes two output chars.
                    m.position += 2
                }
            }

            // Every output char, paired or trailing, is XORed with the same constant as the final
            // step.
            for (i in 0 until code) {
                decodedString[i] = decodedString[i].code.xor(13722).toChar()
            }

            buffer[0] = String(decodedString)
        }
    }

    /**
     * Resume point of the state machine: 0 runs the body from the start, 1 resumes after
     * cardStore.load.
     */
    private var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val cardStore = mViewModel.cardStore
                // label is set before load starts so that when load suspends and later resumes
                // this object, invokeSuspend enters branch 1 instead of starting load again.
                label = 1
                if (cardStore::load.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // Rethrows a failure from load; a success falls through to return Unit.
            1 -> result.getOrThrow()
            else -> {
                // label is only ever set to 1 here, so this branch runs only when it holds some
                // other value.
                val buffer = arrayOfNulls<Any>(1)
                decodeString(
                    47 - (ViewConfiguration.getScrollBarSize() shr 8),
                    ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 65).toByte(),
                    "",
                    buffer
                )
                throw IllegalStateException((buffer[0] as String).intern())
            }
        }
        return Unit
    }

    fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        // A fresh instance from create runs from label 0 with Unit as its first result, so this
        // object's own label is never reused.
        return (create(scope, continuation) as SessionCheckLambda).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The value argument, the scope, is dropped; only the view model and the completion carry
        // over.
        return SessionCheckLambda(mViewModel, completion as Continuation<in SessionCheckLambda>) as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Function2 entry point that casts the raw arguments and forwards to the typed invoke.
        return invoke(p1 as CoroutineScope, p2 as Continuation<in Unit>)
    }
}
