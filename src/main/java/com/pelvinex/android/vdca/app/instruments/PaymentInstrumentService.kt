/*
 * Fetches one payment instrument by building a user- and instrument-specific URL from the
 * environment configuration and sending it through the inherited data provider with an empty body
 * and a Unit result type. The request method name is not a literal: it is produced at run time by
 * decode, which turns a character table into a grid through a reflectively resolved per-character
 * method and then maps character pairs through that grid. Resolved Method objects are stored in
 * ReflectionCache under fixed integer keys, so each lookup happens once per process. The
 * companion's counters are shared mutable state that every call updates.
 */
package com.pelvinex.android.vdca.app.instruments

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Inherits environmentConfig, dataProvider and the header setup from RequestHeaders, and passes
 * both constructor arguments straight to it.
 */
class PaymentInstrumentService(
    environmentConfig: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfiguration) {
    suspend fun fetchPaymentInstrument(
        userId: String,
        instrumentId: String
    ): ApiResponse<Unit> {
        // The path combines the product path, external app id, user id and instrument id, and is
        // passed again to the request factory, so the URL and the request both carry the same
        // path.
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/paymentInstruments/$instrumentId"
        val endpoint = Endpoint("${environmentConfig.baseUrl}$path")
        val uptimeMillis = SystemClock.uptimeMillis()
        // The sign of uptime is subtracted from 7, so with any positive uptime the decoded method
        // name is 6 characters long.
        val methodLength = 7 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
        val methodOffset = (TextUtils.indexOf("", '0') + 96).toByte()
        val method = decode(methodLength, methodOffset, "").intern()

        // Content2("") sends an empty body, and TypeToken<Unit> tells the provider that no payload
        // is expected, so only the ApiResponse wrapper is useful to callers.
        val response = dataProvider.executePost<Unit>(
            endpoint,
            RequestFactory.createHttpRequest(this, method, path),
            Content2(""),
            object : TypeToken<Unit>() {}.type
        )
        // resultPhase is never reassigned in this class, so step is 1 + 15 = 16, which is even;
        // the throw below is therefore skipped and the response is returned.
        val step = resultPhase + 15
        resultCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return response
    }

    companion object {
        /**
         * pivotChar is mapped through the same reflected method as the table entries, and its
         * result is used as the grid width.
         */
        private var pivotChar = '\uf192'
        /**
         * lookupTable holds the raw grid characters, which decode maps one by one before it uses
         * them.
         */
        private var lookupTable = CharArray(0)
        private const val keySeed = 147
        private var opCounter = 0
        private var opPhase = 1
        private var resultCounter = 0
        private var resultPhase = 1
        /**
         * keyBytes supplies the first byte and the running offsets that decodeName uses to build
         * reflective member names.
         */
        private val keyBytes = ByteArray(0)

        // Decodes an obfuscated string with a pair-substitution table followed by an XOR mask.
        private fun decode(length: Int, offset: Byte, encoded: String): String {
            val chars = encoded.toCharArray()
            val state = CipherState()
            var table = lookupTable
            val tableSize = table.size
            val decodedTable = CharArray(tableSize)
            // The op counters are kept modulo 128 and are only written here, never read for the
            // output, so they do not change the decoded text.
            opPhase = (opCounter + 109) % 128
            // Every table character is replaced by the reflected method's result, so the grid that
            // is used has the same size as lookupTable but different contents.
            for (index in 0 until tableSize) {
                val source = table[index]
                val decodedChar: Char
                try {
                    // Checking the cache first means loadClass and getMethod run only on the first
                    // call, and later calls reuse the stored Method.
                    var cached = ReflectionCache.methods[724723540]
                    if (cached == null) {
                        val classIndex = 42 - Color.green(0)
                        val pointLength = PointF.length(0.0f, 0.0f)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val cls = ReflectionCache.loadClass(
                            classIndex,
                            932 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                            (19644 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>
                        val first = keyBytes[0]
                        val second = (first + 1).toByte()
                        cached = cls.getMethod(
                            decodeName(first.toShort(), second, (-second).toByte().toInt()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[724723540] = cached
                    }
                    decodedChar = (cached as Method).invoke(null, source.code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps a target's exception in InvocationTargetException, so the
                    // cause is rethrown to surface the original error.
                    throw e.cause ?: e
                }
                decodedTable[index] = decodedChar
            }
            table = decodedTable

            val pivot = pivotChar
            val gridWidth: Char
            try {
                var cached = ReflectionCache.methods[724723540]
                if (cached == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val classIndex = 43 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                    val classOffset = TextUtils.lastIndexOf("", '0') + 933
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val cls = ReflectionCache.loadClass(
                        classIndex,
                        classOffset,
                        (19644 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                    ) as Class<*>
                    val first = keyBytes[0]
                    val second = (first + 1).toByte()
                    cached = cls.getMethod(
                        decodeName(first.toShort(), second, (-second).toByte().toInt()),
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods[724723540] = cached
                }
                gridWidth = (cached as Method).invoke(null, pivot.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The width is the grid's row length, so a cell's index is row * width + column.
            val width = gridWidth.code

            val result = CharArray(length)
            val pairedLength: Int
            // With odd lengths the last character has no partner, so it is shifted down by offset
            // on its own, and only the even-length prefix is processed as pairs.
            if (length % 2 != 0) {
                opCounter = (opPhase + 7) % 128
                pairedLength = length - 1
                result[pairedLength] = (chars[pairedLength].code - offset).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.position = 0
                opPhase = (opCounter + 53) % 128
                while (state.position < pairedLength) {
                    state.firstChar = chars[state.position]
                    state.secondChar = chars[state.position + 1]
                    // Two identical characters cannot be located as a distinct pair, so they skip
                    // the grid and are shifted back by offset instead.
                    if (state.firstChar != state.secondChar) {
                        val located: Int
                        try {
                            var cached = ReflectionCache.methods[1623842502]
                            if (cached == null) {
                                val cls = ReflectionCache.loadClass(
                                    (ViewConfiguration.getPressedStateDuration() shr 16) + 35,
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 653,
                                    (4392 - Color.green(0)).toChar()
                                ) as Class<*>
                                val first = keyBytes[0]
                                val second = first
                                cached = cls.getMethod(
                                    decodeName(first.toShort(), second, (second - 1).toByte().toInt()),
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methods[1623842502] = cached
                            }
                            // The reflected locator receives the shared state and the width, and
                            // after it returns the code reads the row and column fields from that
                            // same state.
                            located = (cached as Method).invoke(
                                null,
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state, state, width,
                                state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The returned value is compared with the second column to choose a
                        // branch: a mismatch takes the row or rectangle rules, and a match takes
                        // the separate index lookup below.
                        if (located != state.secondColumn) {
                            if (state.firstRow == state.secondRow) {
                                opPhase = (opCounter + 67) % 128
                                // For a pair in the same row, each column moves one step left and
                                // wraps around; adding width - 1 before the modulo keeps the
                                // result non-negative, so with width 5 column 0 becomes 4.
                                state.firstColumn = (state.firstColumn + width - 1) % width
                                state.secondColumn = (state.secondColumn + width - 1) % width
                                val firstIndex = state.firstRow * width + state.firstColumn
                                val secondIndex = state.secondRow * width + state.secondColumn
                                result[state.position] = table[firstIndex]
                                result[state.position + 1] = table[secondIndex]
                            } else {
                                // For pairs in different rows the columns are swapped, so each
                                // character takes the cell in its own row under its partner's
                                // column, as in a rectangle.
                                val firstIndex = state.firstRow * width + state.secondColumn
                                val secondIndex = state.secondRow * width + state.firstColumn
                                result[state.position] = table[firstIndex]
                                result[state.position + 1] = table[secondIndex]
                            }
                        } else {
                            // In this branch the first character's index comes from another
                            // reflected method, while the second is computed directly from its row
                            // and column.
                            val firstIndex: Int
                            try {
                                var cached = ReflectionCache.methods[582223352]
                                if (cached == null) {
                                    val classIndex = View.resolveSizeAndState(0, 0, 0) + 43
                                    val classOffset = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 420
                                    val minVolume = AudioTrack.getMinVolume()
                                    val cls = ReflectionCache.loadClass(
                                        classIndex,
                                        classOffset,
                                        (8634 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()
                                    ) as Class<*>
                                    val first = keyBytes[0]
                                    val second = (first + 2).toByte()
                                    cached = cls.getMethod(
                                        decodeName(first.toShort(), second, (second - 3).toByte().toInt()),
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methods[582223352] = cached
                                }
                                firstIndex = (cached as Method).invoke(
                                    null,
                                    state, state, width,
                                    width, state, state,
                                    width, width, state,
                                    width, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.position] = table[firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        }
                    } else {
                        result[state.position] = (state.firstChar.code - offset).toChar()
                        result[state.position + 1] = (state.secondChar.code - offset).toChar()
                    }
                    // The position advances by two because each step of the loop consumes one
                    // character pair.
                    state.position += 2
                }
            }
            for (index in 0 until length) {
                opPhase = (opCounter + 97) % 128
                // Every output character is XORed with 0x359a as the final step; for example,
                // 0x0041 becomes 0x35db.
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            return String(result)
        }

        // Builds a reflective member name from the running sum of key bytes.
        private fun decodeName(sizeSeed: Short, start: Byte, cursorSeed: Int): String {
            // The first byte of the name is start + 66, and each later byte adds the next key byte
            // to the running total, truncated to a byte.
            var value = start + 66
            // The name length is 1 - 3 * sizeSeed, so a sizeSeed of -2 gives 7 bytes; the loop
            // stops as soon as that many bytes are written.
            val size = 1 - sizeSeed * 3
            // The cursor is incremented before its first read, so the first key byte used is at
            // cursorSeed + 5.
            var cursor = cursorSeed + 4
            val source = keyBytes
            val buffer = ByteArray(size)
            var index = 0
            while (true) {
                cursor++
                val next = index + 1
                buffer[index] = value.toByte()
                if (next == size) {
                    // ISO-8859-1 maps each byte to exactly one character, so the name has exactly
                    // size characters.
                    return String(buffer, Charsets.ISO_8859_1)
                }
                val step = source[cursor]
                index = next
                value += step
            }
        }
    }
}
