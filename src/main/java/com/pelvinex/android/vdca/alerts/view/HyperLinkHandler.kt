/*
 * Handles clicks on links rendered by HyperlinkText. The clicked URL is parsed into a Uri and
 * sent, from the owning ContactInfoFragment, with an intent whose action string is assembled at
 * runtime by decodeString. If no installed activity can handle the intent, a critical technical
 * error alert is shown on the fragment's activity instead. decodeString follows the same stages as
 * ContactInfoFragment.decodeBundleKey, differing in its table, its flag encoding and its
 * method-name helper, and it uses the same ReflectionCache ids.
 */
package com.pelvinex.android.vdca.alerts.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.logging.AlertManager
import com.pelvinex.android.vdca.app.logging.HyperlinkText
import com.pelvinex.android.vdca.app.errors2.ErrorMessages
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

class HyperLinkHandler(private var fragment: ContactInfoFragment): HyperlinkText.HyperLinkListener {
    override fun onHyperLinkClicked(url: String) {
        // The action is rebuilt on every click; intern returns the canonical instance for equal
        // strings.
        val action = decodeString("", false, intArrayOf()).intern()
        val intent = Intent(action, Uri.parse(url))
        // startActivity throws ActivityNotFoundException when nothing resolves the intent; only
        // that exception is caught, and any other exception propagates.
        try {
            fragment.startActivity(intent)
        } catch (activityNotFoundException: ActivityNotFoundException) {
            AlertManager.showAlert(fragment.activity, ErrorMessages.getTechnicalErrorMessage(), AlertManager.ErrorSeverity.CRITICAL, false)
        }
    }

    companion object {
        /**
         * Byte table walked by decodeMethodName; each byte read is subtracted from the running
         * byte value.
         */
        private var methodNameBytes = byteArrayOf()
        /**
         * Source characters for decodeString; the whole table is mapped before a slice is taken.
         */
        private var encodedChars = charArrayOf()

        // Rebuilds an obfuscated string from the character table using the given layout (start, length, shift, rotation).
        private fun decodeString(encoded: String?, reverse: Boolean, layout: IntArray): String {
            // Flags are encoded as ISO_8859_1, one byte per character, so each flag byte is the
            // character's code when it is at most 255; higher characters become '?'.
            val flags = encoded?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState2()
            val start = layout[0]
            val length = layout[1]
            val shift = layout[2]
            val rotation = layout[3]
            var source = encodedChars
            val mapped = CharArray(source.size)
            for (i in source.indices) {
                val ch = source[i]
                mapped[i] = try {
                    // Id 423229220 is also used in ContactInfoFragment.decodeBundleKey; the two
                    // share one cache entry, so the class arguments and name computed below matter
                    // only on a miss.
                    var method = ReflectionCache.methods.get(423229220)
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val first = elapsedRealtimeNanos.sign + 34
                        val second = 575 - (android.os.Process.myTid() shr 22)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val decoderClass = ReflectionCache.loadClass(first, second,
                            (1 - elapsedRealtime.sign).toChar()) as Class<*>
                        // Every decodeMethodName call in this class passes first 0, so each
                        // resolved method name is a single byte and the table is not read.
                        method = decoderClass.getMethod(decodeMethodName(0, -1, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(423229220, method)
                    }
                    (method as Method).invoke(null, ch.code) as Char
                } catch (e: Throwable) {
                    // Unwraps InvocationTargetException so the invoked method's own exception
                    // reaches the caller; other failures are rethrown unchanged.
                    throw e.cause ?: e
                }
            }
            source = mapped
            var result = CharArray(length)
            // start + length must lie within the table, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(source, start, result, 0, length)
            if (flags != null) {
                val mixed = CharArray(length)
                state.index = 0
                // The chain starts from character code 0 and then feeds each output character into
                // the next call.
                var previous = '\u0000'
                while (state.index < length) {
                    // flags must hold at least length bytes; a byte of 1 picks the first
                    // transform, and any other byte picks the second.
                    if (flags[state.index] == 1.toByte()) {
                        val position = state.index
                        val ch = result[state.index]
                        mixed[position] = try {
                            var method = ReflectionCache.methods.get(-1905454141)
                            if (method == null) {
                                val first = (android.os.Process.myTid() shr 22) + 42
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val decoderClass = ReflectionCache.loadClass(first,
                                    463 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                    Color.alpha(0).toChar()) as Class<*>
                                method = decoderClass.getMethod(decodeMethodName(0, -1, 6), Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-1905454141, method)
                            }
                            (method as Method).invoke(null, ch.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val position = state.index
                        val ch = result[state.index]
                        mixed[position] = try {
                            var method = ReflectionCache.methods.get(-1406121603)
                            if (method == null) {
                                val decoderClass = ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() shr 16) + 35,
                                    138 - Color.red(0), View.resolveSizeAndState(0, 0, 0).toChar()) as Class<*>
                                method = decoderClass.getMethod(decodeMethodName(0, -1, 5), Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(-1406121603, method)
                            }
                            (method as Method).invoke(null, ch.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // The output is what gets carried forward, so one changed character alters
                    // every later one.
                    previous = mixed[state.index]
                    // This call receives the state and is the only step in the loop that can
                    // advance state.index, because the loop has no increment of its own.
                    try {
                        var method = ReflectionCache.methods.get(1119696765)
                        if (method == null) {
                            val decoderClass = ReflectionCache.loadClass(35 - TextUtils.getOffsetAfter("", 0),
                                505 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                (ExpandableListView.getPackedPositionGroup(0L) + 63367).toChar()) as Class<*>
                            method = decoderClass.getMethod(decodeMethodName(0, -1, 2), Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(1119696765, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = mixed
            }
            // Left rotation: with length 4 and rotation 1, wxyz becomes xyzw.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }
            // Reversal follows rotation, so the example above ends as wzyx.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    state.index = state.index + 1
                }
                result = reversed
            }
            // Each code is lowered by layout[2]; a code smaller than the shift wraps around in the
            // 16-bit Char conversion.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    result[state.index] = (result[state.index].code - layout[2]).toChar()
                    state.index = state.index + 1
                }
            }
            return String(result)
        }

        /**
         * Builds a string of 1 - first * 4 bytes: the first byte is third + 110, and each
         * following byte subtracts the next table byte, read from index second + 5. Bytes keep
         * their low eight bits and ISO_8859_1 turns each into one character.
         */
        private fun decodeMethodName(first: Byte, second: Int, third: Byte): String {
            val table = methodNameBytes
            var tableIndex = second + 4
            val size = 1 - first * 4
            var value = third + 110
            val result = ByteArray(size)
            val last = size - 1
            var position = 0
            while (true) {
                tableIndex++
                result[position] = value.toByte()
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                val next = table[tableIndex]
                position++
                value += -next
            }
        }
    }
}
