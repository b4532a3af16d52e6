/*
 * Shows a sign-out success message, waits for the session use case, then pops the back stack to
 * ResultDestination. The companion holds text-decoding helpers that rebuild a string two
 * characters at a time from a character grid, using methods fetched by reflection. decodeText
 * looks each method up once through ReflectionCache, naming it through buildName, and hands its
 * output back in result[0]. The counters in the companion are shared mutable state.
 */
package com.pelvinex.android.vdca.app.resetpassword

import android.graphics.Color
import android.graphics.ImageFormat
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.destinations3.ResultDestination
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageType
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

internal class SignOutFlow(private val owner: ResetPasswordViewModel) {

    /**
     * The message is dispatched first, and navigation only after awaitResult returns, so if
     * awaitResult stays suspended or throws, the screen does not pop.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        // Keeps wrapIndex in 0..127; with cursor at its initial 0 it becomes 7.
        wrapIndex = (cursor + 7) % 128
        val o = owner
        NavigationResultFlows.dispatch(o.bottomSheetState) { sink ->
            val msg = StringValue(R.string.mep_signin_mep_si_info_signout)
            sink.showMessage(null, msg, GlobalStatusMessageType.SUCCESS, -1L)
        }
        o.sessionUseCase.awaitResult()
        NavigationResultFlows.dispatch(o.screenConfig) { nav ->
            nav.popBackStack(ResultDestination, false)
        }
    }

    companion object {
        /**
         * Decodes text into result[0]. Equal pairs and an odd trailing char are shifted down by
         * key, other pairs are mapped through a grid whose width comes from unmasking mask, and
         * finally every char is XORed with a constant. text must be non-null and hold at least
         * length chars whenever length is 1 or more, or the !! or indexing throws.
         */
        private fun decodeText(length: Int, key: Byte, text: String?, result: Array<Any>) {
            cursorA = (cursorB + 47) % 128
            val chars = text?.toCharArray()
            val state = CipherState()
            var table: CharArray = alphabet
            // Each grid char is remapped through the reflected method into a local copy; alphabet
            // itself is not overwritten, so every call repeats the mapping.
            if (table != null) {
                val count = table.size
                val tmp = CharArray(count)
                var idx = 0
                while (idx < count) {
                    val converted: Char
                    try {
                        // The class load and name lookup run only while the cache has no entry for
                        // this key; the mask lookup below uses the same key, so whichever runs
                        // first fills it for both.
                        var method = ReflectionCache.cache.get(724723540)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            // The loadClass arguments come from platform calls on fixed inputs
                            // rather than from literals.
                            val cls = ReflectionCache.loadClass(
                                ImageFormat.getBitsPerPixel(0) + 43,
                                932 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                (Color.argb(0, 0, 0, 0) + 19643).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            buildName(0, 0, 1, name)
                            // The method takes one primitive int and is invoked with a null
                            // receiver, so it has to be static.
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(724723540, method)
                        }
                        converted = (method as Method).invoke(null, table[idx].code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a failure inside the invoked method in an
                        // InvocationTargetException; rethrowing its cause lets callers see the
                        // original exception, while a throwable with no cause, such as
                        // NoSuchMethodException from getMethod, is rethrown as it is.
                        throw e.cause ?: e
                    }
                    tmp[idx] = converted
                    idx++
                }
                table = tmp
            }
            val unmasked: Char
            try {
                var method = ReflectionCache.cache.get(724723540)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        -16777174 - Color.rgb(0, 0, 0),
                        932 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 19644).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    buildName(0, 0, 1, name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(724723540, method)
                }
                // The code of the returned char is used as the grid width below, where a cell's
                // index is row * width + column.
                unmasked = (method as Method).invoke(null, mask.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val rebuilt = CharArray(length)
            var evenLength = length
            // An odd length leaves one char without a partner, so the pair loop stops before it.
            // Example: length 5 gives evenLength 4, so the loop handles pairs (0,1) and (2,3) and
            // index 4 is handled here.
            if (length % 2 != 0) {
                evenLength = length - 1
                rebuilt[evenLength] = (chars!![evenLength].code - key).toChar()
            }
            // Skips the pair loop when length is 0 or 1.
            if (evenLength > 1) {
                state.pos = 0
                while (state.pos < evenLength) {
                    state.first = chars!![state.pos]
                    state.second = chars[state.pos + 1]
                    // Identical pairs bypass the grid, and each char is shifted down by key, the
                    // same rule used for the odd trailing char.
                    if (state.first == state.second) {
                        rebuilt[state.pos] = (state.first.code - key).toChar()
                        rebuilt[state.pos + 1] = (state.second.code - key).toChar()
                        cursorA = (cursorB + 105) % 128
                    } else {
                        val objType = Any::class.java
                        val intType = Int::class.javaPrimitiveType
                        val firstIndex: Int
                        try {
                            // The branches below read state's row and column fields, which this
                            // method only sets during the same-row shift; this call is the one
                            // step that receives state before they are read.
                            var method = ReflectionCache.cache.get(1623842502)
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val cls = ReflectionCache.loadClass(
                                    34 - MotionEvent.axisFromString(""),
                                    653 - TextUtils.getOffsetBefore("", 0),
                                    (4392 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                buildName(0, 0, 0, name)
                                // The parameter list must match the target exactly, or getMethod
                                // throws and the catch rethrows it.
                                method = cls.getMethod(
                                    name[0] as String, objType, objType, intType, objType,
                                    objType, intType, objType, objType, intType, objType,
                                    objType, intType, objType
                                )
                                ReflectionCache.cache.put(1623842502, method)
                            }
                            firstIndex = (method as Method).invoke(
                                null, state, state, unmasked.code, state, state, unmasked.code,
                                state, state, unmasked.code, state, state, unmasked.code, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When the returned index equals colB, a second reflected method supplies
                        // the first output's grid index, and the second output is read directly at
                        // rowB and colB.
                        if (firstIndex == state.colB) {
                            val pairIndex: Int
                            try {
                                var method = ReflectionCache.cache.get(582223352)
                                if (method == null) {
                                    val timeout = ViewConfiguration.getZoomControlsTimeout()
                                    val cls = ReflectionCache.loadClass(
                                        43 - TextUtils.getOffsetAfter("", 0),
                                        Color.blue(0) + 420,
                                        (8635 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar()
                                    ) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    buildName(0, 0, 2, name)
                                    method = cls.getMethod(
                                        name[0] as String, objType, objType, intType, intType,
                                        objType, objType, intType, intType, objType, intType,
                                        objType
                                    )
                                    ReflectionCache.cache.put(582223352, method)
                                }
                                pairIndex = (method as Method).invoke(
                                    null, state, state, unmasked.code, unmasked.code, state, state,
                                    unmasked.code, unmasked.code, state, unmasked.code, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // With a width of 5, rowB 2 and colB 3, this reads grid index 13.
                            val secondIndex = state.rowB * unmasked.code + state.colB
                            rebuilt[state.pos] = table[pairIndex]
                            rebuilt[state.pos + 1] = table[secondIndex]
                        } else if (state.rowA == state.rowB) {
                            // same row: shift both columns back by one
                            state.colA = (state.colA + unmasked.code - 1) % unmasked.code
                            // As with colA, adding width - 1 instead of subtracting 1 keeps the
                            // value non-negative before %, so column 0 wraps to the last column.
                            // With width 5, column 0 becomes 4 and column 3 becomes 2.
                            state.colB = (state.colB + unmasked.code - 1) % unmasked.code
                            rebuilt[state.pos] = table[state.rowA * unmasked.code + state.colA]
                            rebuilt[state.pos + 1] = table[state.rowB * unmasked.code + state.colB]
                        } else {
                            // different rows and columns: swap the columns
                            rebuilt[state.pos] = table[state.rowA * unmasked.code + state.colB]
                            rebuilt[state.pos + 1] = table[state.rowB * unmasked.code + state.colA]
                        }
                    }
                    // Stepping by two keeps pairs from overlapping and ends the loop exactly at
                    // evenLength.
                    state.pos += 2
                }
            }
            var idx = 0
            while (idx < length) {
                // This runs after the pair step over all length chars, so the XOR also covers the
                // odd trailing char and the equal-pair chars.
                rebuilt[idx] = (rebuilt[idx].code xor 0x359a).toChar()
                idx++
            }
            // The result goes back through result[0] rather than a return value, so callers must
            // pass an array of size at least 1.
            result[0] = String(rebuilt)
        }

        /**
         * Builds a string of 1 - lengthKey * 2 bytes. The first byte is baseKey + 66, and each
         * later byte adds keyBytes[pos] to the running value; pos starts at 3 - offsetKey * 3 and
         * is incremented before each read. Every caller here passes lengthKey 0, so the name is
         * one byte long and the loop returns before reading keyBytes. The distinct baseKey values
         * 0, 1 and 2 give distinct names.
         */
        private fun buildName(lengthKey: Byte, offsetKey: Short, baseKey: Short, out: Array<Any?>) {
            var pos = 3 - offsetKey * 3
            var charVal = baseKey + 66
            val size = 1 - lengthKey * 2
            val bytes = keyBytes
            val decoded = ByteArray(size)
            val last = size - 1
            var idx = 0
            if (bytes == null) {
                charVal = last + charVal
            }
            while (true) {
                decoded[idx] = charVal.toByte()
                pos++
                if (idx == last) {
                    // The String(bytes, hibyte) constructor with hibyte 0 maps each byte to the
                    // char with that low byte, so bytes become chars 0..255 without any charset.
                    out[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                idx++
                charVal = bytes!![pos] + charVal
            }
        }

        /**
         * The counters are updated as (other + constant) % 128, which keeps them in 0..127 while
         * the operands are non-negative. For example, cursorB 1 makes cursorA 48.
         */
        private var cursorB: Int = 1
        private var cursorA: Int = 0

        private var alphabet: CharArray = CharArray(0)
        private var seed: Int = 176
        private var cursor: Int = 0
        private var keyBytes: ByteArray? = ByteArray(0)
        private var wrapIndex: Int = 1
        /**
         * Goes through the same reflected method as the grid chars; the code of the resulting char
         * is the grid width.
         */
        private var mask: Char = 61845.toChar()
    }
}
