/*
 * Connects a Renderer callback to a suspended coroutine. invalidate resumes the Continuation with
 * SessionResult.Completed and records the current time in the EncryptedPrefsStore. attach resumes
 * it with SessionResult.Failed wrapping the CallResult. Both paths first pass a label from the
 * companion's decodeString to HttpLogger.svcFinished. decodeString turns encoded chars back into
 * text by looking up pairs in a character table, then XORs every char with a fixed mask; the table
 * entries and some index arithmetic come from static methods found by reflection through
 * ReflectionCache and kept in its methodCache.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.callbacks.Renderer
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.prefs.EncryptedPrefsStore
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation

/**
 * Holds the continuation of one suspended call; a Kotlin continuation can be resumed only once, so
 * callers must trigger at most one of invalidate or attach, a single time.
 */
class ContinuationCallback internal constructor(private var continuation: Continuation<SessionResult>, private var tracker: EncryptedPrefsStore) : Renderer {
    /**
     * Success path: log, resume with Completed, then store a timestamp. The timestamp is written
     * after resumeWith, so coroutine code that the resume runs straight away can see the store
     * before this write.
     */
    override fun invalidate() {
        // indexA and indexB are rolling counters kept in 0..127 by the modulo; their parity picks
        // the branches below.
        val step = indexB + 11
        indexA = step % 128
        // The arguments reduce to constants: getOffsetAfter("", 0) is 0, so the length is 72, and
        // normalizeMetaState(0) is 0, so the key is 18; intern returns the canonical instance of
        // the decoded label.
        HttpLogger.svcFinished(decodeString(72 - TextUtils.getOffsetAfter("", 0), (KeyEvent.normalizeMetaState(0) + 18).toByte(), "").intern())
        continuation.resumeWith(Result.success(SessionResult.Completed))
        // The preference key is itself a decoded label, and the value is wall-clock milliseconds,
        // not elapsed-realtime.
        tracker.putLong2(decodeString(Color.red(0) + 34, (TextUtils.indexOf("", "", 0, 0) + 53).toByte(), "").intern(), System.currentTimeMillis())
        val nextStep = indexA + 49
        indexB = nextStep % 128
        if (nextStep % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Failure path: unlike invalidate it writes nothing to the tracker, so only successful
     * completion updates the stored timestamp.
     */
    override fun attach(result: CallResult) {
        // makeMeasureSpec(0, 0) is 0, giving length 36; complexToFloat(0) is 0.0, so the sign term
        // is 0 and the key becomes 77.
        val length = View.MeasureSpec.makeMeasureSpec(0, 0) + 36
        val complexToFloat = TypedValue.complexToFloat(0)
        val key = ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 77).toByte()
        HttpLogger.svcFinished(decodeString(length, key, "").intern())
        continuation.resumeWith(Result.success(SessionResult.Failed(result)))
        val step = indexB + 5
        indexA = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        @JvmField
        var keyBytes: ByteArray? = null
        @JvmField
        var keyOffset = 0
        /**
         * Rolling counters for decodeString, kept in 0..127 in the same way as indexA and indexB.
         */
        private var decodeIndexA = 0
        private var decodeIndexB = 0
        private var indexA = 0
        private var indexB = 0
        /**
         * Character table for the pair lookup; each char goes through callStaticChar before use,
         * and the table is read as rows of padValue.code entries.
         */
        private var alphabet: CharArray? = null
        /**
         * Passed through callStaticChar to give padValue, whose code is the table's row width.
         */
        private var padChar: Char = '\u0000'

        /**
         * initKeys runs first, so keyBytes is set before any decodeString call can reach
         * buildLookupName.
         */
        init {
            initKeys()
            decodeIndexA = 0
            decodeIndexB = 1
            indexA = 0
            indexB = 1
            alphabet = CharArray(0)
            padChar = '\uf197'
        }

        /**
         * Sets keyBytes to an empty array. The shown callers ask for one-byte names, which never
         * index keyBytes.
         */
        internal fun initKeys() {
            keyBytes = ByteArray(0)
            keyOffset = 164
        }

        // Decodes an obfuscated string with a digraph substitution table followed by an XOR mask.
        private fun decodeString(length: Int, key: Byte, encoded: String?): String {
            // A null encoded leaves source null, so any later source!! throws
            // NullPointerException.
            val source: CharArray?
            if (encoded != null) {
                val step = decodeIndexA + 95
                decodeIndexB = step % 128
                if (step % 2 == 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                source = encoded.toCharArray()
            } else {
                source = null
            }
            val cipherState = CipherState()
            var mapping: CharArray? = alphabet
            // Maps into a fresh array, so the shared alphabet itself is never changed by decoding.
            if (mapping != null) {
                val mapped = CharArray(mapping.size)
                var position = 0
                while (position < mapping.size) {
                    mapped[position] = callStaticChar(mapping[position].code) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val classId = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 41
                        val classOffset = 931 - TextUtils.indexOf("", '0', 0)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        ReflectionCache.findClass(
                            classId,
                            classOffset,
                            ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 19642).toChar()
                        ) as Class<*>
                    }
                    position++
                }
                mapping = mapped
            }
            // Uses the same cache slot as the table mapping above, so both go through the same
            // resolved method.
            val padValue = callStaticChar(padChar.code) {
                val classId = TextUtils.getOffsetAfter("", 0) + 42
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                ReflectionCache.findClass(
                    classId,
                    933 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
                    ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 19642).toChar()
                ) as Class<*>
            }
            val buffer = CharArray(length)
            val remaining: Int
            // An odd length leaves one char with no partner: it only has key subtracted, and pairs
            // cover the first length - 1 chars. With length 5, buffer[4] = source[4] - key, and
            // pairs 0-1 and 2-3 go through the table.
            if (length % 2 != 0) {
                val step = decodeIndexA + 83
                decodeIndexB = step % 128
                remaining = length - 1
                buffer[remaining] = (source!![remaining].code - key).toChar()
            } else {
                remaining = length
            }

            // Pair decoding starts only when at least two chars remain; with length 1 only the
            // tail step and the XOR mask apply.
            if (remaining > 1) {
                cipherState.index = 0
                // Each pass handles chars index and index + 1, then moves on by 2 at the end of
                // the pass.
                while (cipherState.index < remaining) {
                    val step = decodeIndexA + 119
                    decodeIndexB = step % 128
                    if (step % 2 == 0) {
                        cipherState.first = source!![cipherState.index]
                        cipherState.second = source[cipherState.index ushr 1]
                    } else {
                        cipherState.first = source!![cipherState.index]
                        cipherState.second = source[cipherState.index + 1]
                    }
                    // A pair of identical chars skips the table; in the usual branch each char
                    // just has key subtracted.
                    if (cipherState.first == cipherState.second) {
                        val sameStep = decodeIndexA + 71
                        decodeIndexB = sameStep % 128
                        if (sameStep % 2 == 0) {
                            buffer[cipherState.index] = (cipherState.first.code shr key.toInt()).toChar()
                            buffer[cipherState.index shr 1] = (cipherState.second.code * key).toChar()
                        } else {
                            buffer[cipherState.index] = (cipherState.first.code - key).toChar()
                            buffer[cipherState.index + 1] = (cipherState.second.code - key).toChar()
                        }
                    } else {
                        // The reflective call gets cipherState and the row width and returns a
                        // column that is compared with secondColumn. This method only reads
                        // firstRow, secondRow and secondColumn, so their values come from
                        // CipherState or from these calls.
                        val computedColumn = try {
                            val args = arrayOf<Any?>(
                                cipherState, cipherState, padValue.code, cipherState, cipherState, padValue.code,
                                cipherState, cipherState, padValue.code, cipherState, cipherState, padValue.code,
                                cipherState
                            )
                            // The integer is only a cache key; on a hit the class lookup and name
                            // building are skipped.
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val clazz = ReflectionCache.findClass(
                                    Drawable.resolveOpacity(0, 0) + 35,
                                    653 - ExpandableListView.getPackedPositionGroup(0L),
                                    (Process.getGidForName("") + 4393).toChar()
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                buildLookupName(2, 0, 0, nameOut)
                                method = clazz.getMethod(
                                    nameOut[0] as String,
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
                            // Reflection wraps the callee's exception, so its cause is rethrown to
                            // surface the real error; an exception with no cause is rethrown
                            // unchanged.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        // Same column: the first index comes from a second reflective call, and
                        // the second is secondRow * width + secondColumn.
                        if (computedColumn == cipherState.secondColumn) {
                            val columnStep = decodeIndexA + 37
                            decodeIndexB = columnStep % 128
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                    cipherState, cipherState, padValue.code, padValue.code, cipherState, cipherState,
                                    padValue.code, padValue.code, cipherState, padValue.code, cipherState
                                )
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val elapsedRealtime = SystemClock.elapsedRealtime()
                                    val pointLength = PointF.length(0.0f, 0.0f)
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val clazz = ReflectionCache.findClass(
                                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 42,
                                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 420,
                                        (8635 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    buildLookupName(0, 0, 0, nameOut)
                                    method = clazz.getMethod(
                                        nameOut[0] as String,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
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
                            val secondIndex = cipherState.secondRow * padValue.code + cipherState.secondColumn
                            buffer[cipherState.index] = mapping!![firstIndex]
                            buffer[cipherState.index + 1] = mapping[secondIndex]
                        } else if (cipherState.firstRow != cipherState.secondRow) {
                            val firstIndex = cipherState.firstRow * padValue.code + cipherState.secondColumn
                            val secondIndex = cipherState.secondRow * padValue.code + cipherState.firstColumn
                            buffer[cipherState.index] = mapping!![firstIndex]
                            buffer[cipherState.index + 1] = mapping[secondIndex]
                        } else {
                            // Same row: each column moves one step left with wraparound. Adding
                            // width - 1 instead of subtracting 1 keeps the value non-negative, so
                            // column 0 with width 5 becomes (0+5-1)%5 = 4. The new columns are
                            // stored back into cipherState.
                            cipherState.firstColumn = (cipherState.firstColumn + padValue.code - 1) % padValue.code
                            cipherState.secondColumn = (cipherState.secondColumn + padValue.code - 1) % padValue.code
                            val firstIndex = cipherState.firstRow * padValue.code + cipherState.firstColumn
                            val secondIndex = cipherState.secondRow * padValue.code + cipherState.secondColumn
                            buffer[cipherState.index] = mapping!![firstIndex]
                            buffer[cipherState.index + 1] = mapping[secondIndex]
                        }
                    }
                    cipherState.index += 2
                }
            }

            // The mask covers every position, including the odd tail and the equal-pair chars, so
            // each char is XORed exactly once after the substitution.
            val maskStep = decodeIndexA + 41
            decodeIndexB = maskStep % 128
            var position = 0
            while (position < length) {
                buffer[position] = (buffer[position].code xor 0x359a).toChar()
                position++
            }
            val decoded = String(buffer)
            val finalStep = decodeIndexA + 35
            decodeIndexB = finalStep % 128
            if (finalStep % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return decoded
        }

        // Maps a char through a reflectively resolved static method, caching the lookup.
        private fun callStaticChar(charValue: Int, resolveClass: () -> Class<*>): Char {
            try {
                val args = arrayOf<Any?>(charValue)
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val clazz = resolveClass()
                    val nameOut = arrayOfNulls<Any>(1)
                    buildLookupName(1, 0, 0, nameOut)
                    method = clazz.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                return (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
        }

        // Builds a method name from the key bytes; the result is stored in outName[0].
        private fun buildLookupName(index: Int, negSize: Short, posStep: Short, outName: Array<Any?>) {
            var currentKey = 68 - index
            val size = 1 - posStep * 4
            val passwordArray = keyBytes
            var keyIndex = negSize * 3 + 4
            val bytes = ByteArray(size)
            var outIndex = -1
            val loopLimit = size - 1
            if (passwordArray == null) {
                // With no key array, the start value is moved by loopLimit and the start position
                // by one; for a one-byte name this changes the first byte by 0.
                currentKey += loopLimit
                keyIndex++
                outIndex = -1
            }
            while (true) {
                outIndex++
                bytes[outIndex] = currentKey.toByte()
                if (outIndex == loopLimit) {
                    // The deprecated hibyte constructor with hibyte 0 makes each char the unsigned
                    // value of its byte, so the name is read as Latin-1 bytes.
                    outName[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // The sum can go past the byte range; toByte keeps only the low 8 bits when the
                // next byte is stored.
                currentKey += passwordArray!![keyIndex]
                keyIndex++
            }
        }
    }
}
