/*
 * Builds the app's ViewModels for the lifecycle library. create checks the requested class against
 * VerificationViewModel and ContentPageViewModel and builds the match with the Application; any
 * other class ends in an IllegalArgumentException whose message comes from decodeMessage.
 * decodeMessage maps its input characters pair by pair through a table derived from keyChars,
 * using Methods resolved by reflection and cached in ReflectionCache.methodCache under fixed
 * integer keys, then XORs every output char. sendResponse supplies the method names for those
 * getMethod calls from keyBytes. The companion counters are shared mutable state, each stepped
 * modulo 128 along these call paths.
 */
package com.pelvinex.android.vdca.app.pagecontent

import android.app.Application
import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Passes the Application to the base AndroidViewModelFactory and keeps it so each created model
 * receives it.
 */
class AppViewModelFactory(private val application: Application) :
    ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Steps the shared counter and uses the sum's parity to pick a branch. For example, with
        // initCounter 0, n is 47, nextCounter becomes 47, and the odd sum selects 44, so the first
        // branch runs.
        val n = initCounter + 47
        nextCounter = n % 128
        val branch = if (n % 2 == 0) 3 else 44
        if (branch != 3) {
            // isAssignableFrom is true when VerificationViewModel is the requested class or a
            // subtype of it, so requests for a supertype also get this model.
            if (modelClass.isAssignableFrom(
                    VerificationViewModel::class.java
                )
            ) {
                return VerificationViewModel(application) as T
            }
        } else {
            val assignable = modelClass.isAssignableFrom(
                VerificationViewModel::class.java
            )
            val parity = 50 / 0
            if (assignable) {
                return VerificationViewModel(application) as T
            }
        }
        // Reached when the request did not match VerificationViewModel.
        if (modelClass.isAssignableFrom(
                ContentPageViewModel::class.java
            )
        ) {
            val model: ViewModel = ContentPageViewModel(application)
            // Steps the counter back into initCounter. With nextCounter 47, next is 114, which is
            // even, so the model is returned.
            val next = nextCounter + 67
            initCounter = next % 128
            if ((if (next % 2 == 0) 1 else 0) == 0) {
                throw NullPointerException()
            }
            return model as T
        }
        // Color.red(0) is 0, so the message is built with length 23.
        val length = Color.red(0) + 23
        val offset = (113 - TextUtils.getTrimmedLength("")).toByte()
        val result = arrayOfNulls<Any>(1)
        decodeMessage(length, offset, "", result)
        // intern() returns the canonical pooled instance of the built string.
        val message = (result[0] as String).intern()
        throw IllegalArgumentException(message)
    }

    companion object {
        @JvmField
        var keyBytes: ByteArray?

        @JvmField
        val keyLength: Int

        /**
         * Runs once when the companion is first used, before any call to decodeMessage or
         * sendResponse.
         */
        init {
            keyBytes = byteArrayOf()
            keyLength = 85
        }

        /**
         * counterA, counterB, initCounter and nextCounter are shared by every call and are only
         * ever assigned values reduced modulo 128.
         */
        private var counterA: Int = 0

        private var counterB: Int = 1

        private var initCounter: Int = 0

        private var nextCounter: Int = 1

        /**
         * Encoded table that decodeMessage maps character by character into the alphabet used for
         * pair lookups.
         */
        private var keyChars: CharArray? = charArrayOf()

        /**
         * Seed converted by the same reflective char method into charValue, which serves as the
         * row width of the alphabet grid.
         */
        private var keyChar: Char = '\uf194'

        // Decodes an obfuscated string into result[0].
        private fun decodeMessage(length: Int, offset: Byte, input: String?, result: Array<Any?>) {
            // A null input leaves chars null. Only inputs whose length covers the requested output
            // length can be read.
            val chars: CharArray?
            if (input != null) {
                val n = counterB + 43
                counterA = n % 128
                val parity = n % 2
                chars = input.toCharArray()
            } else {
                chars = null
            }
            // Holds the current pair's characters, rows, columns and read index across the loop
            // and the reflective calls below.
            val state = CipherState()
            val encodedAlphabet = keyChars
            var alphabet: CharArray? = encodedAlphabet
            // The table is rebuilt on every call by sending each char code through the cached
            // method stored under key 724723540, which takes an int and returns a char.
            if (encodedAlphabet != null) {
                val n = counterA + 111
                counterB = n % 128
                val parity = n % 2
                val size = encodedAlphabet.size
                val decoded = CharArray(size)
                var index = 0
                while (true) {
                    // When index reaches size, the finished array becomes the alphabet and the
                    // loop stops. An empty keyChars therefore yields an empty alphabet.
                    if ((if (index < size) 88 else 65) != 88) {
                        alphabet = decoded
                        break
                    }
                    val c = encodedAlphabet[index]
                    val decodedChar: Char = try {
                        val args = arrayOf<Any?>(c.code)
                        // The Method is resolved once and then reused from the cache, so only the
                        // first call pays for class resolution and getMethod.
                        var method = ReflectionCache.methodCache.get(724723540)
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                42 - Gravity.getAbsoluteGravity(0, 0),
                                (ViewConfiguration.getScrollBarSize() shr 8) + 932,
                                ((ViewConfiguration.getWindowTouchSlop() shr 8) + 19643).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second = (first + 1).toByte()
                            val nameResult = arrayOfNulls<Any>(1)
                            // With count 0, sendResponse produces a one-byte name taken from 68
                            // minus base, without reading keyBytes.
                            sendResponse(first.toInt(), second.toInt(), (second - 1).toByte(), nameResult)
                            method = cls.getMethod(nameResult[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(724723540, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps a thrown exception in InvocationTargetException;
                        // rethrowing the cause lets the invoked method's own exception reach the
                        // caller.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[index] = decodedChar
                    index++
                }
            }
            // Uses the same cache key as the table loop, so whichever path runs first resolves the
            // Method and the other reuses it.
            val seed = keyChar
            val charValue: Char = try {
                val args = arrayOf<Any?>(seed.code)
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val pointLength = PointF.length(0.0f, 0.0f)
                    val cls = ReflectionCache.resolveClass(
                        (if (globalActionKeyTimeout < 0L) -1
                        else if (globalActionKeyTimeout == 0L) 0 else 1) + 41,
                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 932,
                        (19643 - Color.blue(0)).toChar()
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first + 1).toByte()
                    val nameResult = arrayOfNulls<Any>(1)
                    sendResponse(first.toInt(), second.toInt(), (second - 1).toByte(), nameResult)
                    method = cls.getMethod(nameResult[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // Output length comes from the caller and not from the input, so every position
            // written below must lie inside chars.
            val output = CharArray(length)
            val limit: Int
            // An odd length leaves one unpaired last character, which is handled on its own before
            // the pair loop.
            if ((if (length % 2 != 0) 77 else 97) != 77) {
                limit = length
            } else {
                val n = counterA + 53
                counterB = n % 128
                if ((if (n % 2 == 0) 0 else 1) != 0) {
                    // For length 23, limit is 22, output[22] is chars[22] minus offset, and pairs
                    // cover indices 0 to 21.
                    limit = length - 1
                    output[limit] = (chars!![limit].code - offset).toChar()
                } else {
                    limit = length + 92
                    output[limit] = (chars!![limit].code / offset).toChar()
                }
            }
            // The pair loop runs only when at least one full pair exists.
            if ((if (limit > 1) 0 else 1) == 0) {
                state.index = 0
                while (state.index < limit) {
                    state.firstChar = chars!![state.index]
                    state.secondChar = chars[state.index + 1]
                    // Identical pair characters bypass the grid and are each shifted down by
                    // offset.
                    if (state.firstChar == state.secondChar) {
                        output[state.index] = (state.firstChar.code - offset).toChar()
                        output[state.index + 1] = (state.secondChar.code - offset).toChar()
                    } else {
                        // Thirteen-argument reflective call, made with the shared state and the
                        // grid width. Its Int result is compared with state.secondColumn to choose
                        // the mapping rule.
                        val columnCheck: Int = try {
                            val args = arrayOfNulls<Any>(13)
                            args[12] = state
                            args[11] = charValue.code
                            args[10] = state
                            args[9] = state
                            args[8] = charValue.code
                            args[7] = state
                            args[6] = state
                            args[5] = charValue.code
                            args[4] = state
                            args[3] = state
                            args[2] = charValue.code
                            args[1] = state
                            args[0] = state
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(
                                    35 - View.MeasureSpec.getSize(0),
                                    TextUtils.indexOf("", '0') + 654,
                                    (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 4392).toChar()
                                ) as Class<*>
                                val first: Byte = 0
                                val second = (first + 2).toByte()
                                val nameResult = arrayOfNulls<Any>(1)
                                sendResponse(first.toInt(), second.toInt(), (second - 2).toByte(), nameResult)
                                method = cls.getMethod(
                                    nameResult[0] as String, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // On a match, the first index comes from another reflective call, while
                        // the second is computed directly from row and column.
                        if (columnCheck == state.secondColumn) {
                            val n = counterA + 111
                            counterB = n % 128
                            val parity = n % 2
                            val firstIndex: Int = try {
                                val args = arrayOfNulls<Any>(11)
                                args[10] = state
                                args[9] = charValue.code
                                args[8] = state
                                args[7] = charValue.code
                                args[6] = charValue.code
                                args[5] = state
                                args[4] = state
                                args[3] = charValue.code
                                args[2] = charValue.code
                                args[1] = state
                                args[0] = state
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val first = (ViewConfiguration.getFadingEdgeLength() shr 16) + 43
                                    val second = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 420
                                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                    val cls = ReflectionCache.resolveClass(
                                        first, second,
                                        (8635
                                                - (if (globalActionKeyTimeout < 0L) -1
                                        else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar()
                                    ) as Class<*>
                                    val nameIndex: Byte = 0
                                    val nameBase: Byte = nameIndex
                                    val nameResult = arrayOfNulls<Any>(1)
                                    sendResponse(nameIndex.toInt(), nameBase.toInt(), nameBase, nameResult)
                                    method = cls.getMethod(
                                        nameResult[0] as String, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            // Grid cells are addressed row-major, so row 2, column 3 in a width of
                            // 5 gives index 13.
                            val secondIndex = state.secondRow * charValue.code + state.secondColumn
                            output[state.index] = alphabet!![firstIndex]
                            output[state.index + 1] = alphabet[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: each column moves one step left and wraps around. Adding
                            // width minus 1 keeps the value non-negative, so with width 5, column
                            // 0 becomes (0 + 4) % 5 = 4.
                            state.firstColumn = (state.firstColumn + charValue.code - 1) % charValue.code
                            state.secondColumn = (state.secondColumn + charValue.code - 1) % charValue.code
                            val firstIndex = state.firstRow * charValue.code + state.firstColumn
                            val secondIndex = state.secondRow * charValue.code + state.secondColumn
                            output[state.index] = alphabet!![firstIndex]
                            output[state.index + 1] = alphabet[secondIndex]
                        } else {
                            // Different rows and columns: the two columns are swapped. With width
                            // 5, positions (1,2) and (3,4) map to indices 1*5+4 = 9 and 3*5+2 =
                            // 17.
                            val firstIndex = state.firstRow * charValue.code + state.secondColumn
                            val secondIndex = state.secondRow * charValue.code + state.firstColumn
                            output[state.index] = alphabet!![firstIndex]
                            output[state.index + 1] = alphabet[secondIndex]
                        }
                    }
                    // Moves to the next pair; limit is even on this path, so index lands exactly
                    // on limit.
                    state.index += 2
                }
            }
            var position = 0
            while ((if (position < length) 1 else 0) != 0) {
                // Every output position, including the unpaired last char, is XORed with 0x359a
                // after the pair mapping; running these steps in the other order would give a
                // different string.
                output[position] = (output[position].code xor 0x359a).toChar()
                position++
                val n = counterA + 15
                counterB = n % 128
                val parity = n % 2
            }
            // The caller reads the decoded string back from result[0].
            result[0] = String(output)
        }

        // Decodes a reflected method name from keyBytes into result[0].
        private fun sendResponse(index: Int, base: Int, count: Byte, result: Array<Any?>) {
            // Output size is 1 - 4*count, so a count of 0 gives one byte, and larger counts give a
            // negative size and ArrayIndexOutOfBounds-free failure is not possible.
            val size = 1 - count * 4
            // Start position in keyBytes is 4 - 4*index.
            var value = 4 - index * 4
            var delta = 68 - base
            val data = keyBytes
            val bytes = ByteArray(size)
            run block@{
                var written: Int
                var position: Int
                if (data == null) {
                    written = 0
                    position = value
                } else {
                    position = value
                    // The first output byte is 68 - base; after it, delta is read from keyBytes
                    // only if more bytes are needed.
                    value = delta
                    written = 1
                    bytes[0] = value.toByte()
                    if (written == size) {
                        return@block
                    }
                    delta = data[position].toInt()
                }
                while (true) {
                    // Each later byte is the previous running value minus the current keyBytes
                    // entry, so 67 followed by an entry of 3 gives 64.
                    value += -delta
                    position++
                    bytes[written] = value.toByte()
                    written++
                    if (written == size) {
                        break
                    }
                    delta = data!![position].toInt()
                }
            }
            // The String(bytes, hibyte) constructor turns each byte into one char with a zero high
            // byte, so each char code is the byte's unsigned value.
            result[0] = java.lang.String(bytes, 0).toString()
        }
    }
}
