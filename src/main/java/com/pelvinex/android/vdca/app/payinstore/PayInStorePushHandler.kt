/*
 * Turns a JSON token-update push into background work chosen by its event type, and returns
 * whether the push was acted on. handlePush parses the payload with Gson and requires an event
 * type and a provisioned token id. It then either schedules work through WorkScheduler and
 * TokenRepository or, when a field that case needs is missing, builds a log message with decode
 * and reports false. decode and buildName share table, pivot, keyBytes and keySeed, which the init
 * block fills before any call, and they cache the methods they look up by reflection in
 * ReflectionCache.
 */
package com.pelvinex.android.vdca.app.payinstore

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.Gson
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.schedule.WorkScheduler
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionTokenStatus as EventType
import com.pelvinex.mobileEnablement.payinstorerepo.model.UpdateTokenPush
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import java.lang.reflect.Method

/**
 * Parses token update push payloads and dispatches them by event type.
 */
object PayInStorePushHandler {
    private val logTag = ""
    /**
     * Passed through the same reflected char method as the table to give the key whose code is the
     * row width of decode's lookup grid.
     */
    private var pivot: Char = '\u0000'
    /**
     * Read by buildName, where a null value selects a different starting byte.
     */
    private var keyBytes: ByteArray? = null
    /**
     * Its low three bits become the first argument to buildName for the column lookup; with 250
     * that is 2.
     */
    private var keySeed: Int = 0
    /**
     * Rows of decode's lookup grid; each char is remapped before use.
     */
    private var table: CharArray = CharArray(0)

    /**
     * Runs after the property initialisers above, so these calls replace their defaults before
     * handlePush can reach decode.
     */
    init {
        initTables()
        initKeyBytes()
    }

    /**
     * handled only becomes false in the fallback branches and the unmatched event type, so a
     * payload that parses to null, has no event type or has an empty token id still returns true.
     * Invalid JSON makes Gson throw out of this method.
     */
    fun handlePush(payload: String): Boolean {
        var handled = true
        val updateTokenPush: UpdateTokenPush? =
            Gson().fromJson(payload, UpdateTokenPush::class.java)

        if (updateTokenPush != null && updateTokenPush.eventType != null) {
            val tokenId = updateTokenPush.eventData?.vProvisionedTokenID
            if (!tokenId.isNullOrEmpty()) {
                val eventType = updateTokenPush.eventType
                val panGuid = updateTokenPush.eventData?.panGuid
                val vProvisionedTokenID = updateTokenPush.eventData?.vProvisionedTokenID
                val vNotificationID = updateTokenPush.eventData?.vNotificationID
                // Logs the whole raw payload at warning level before dispatch.
                LogUtil.printWarning(logTag, "$payload")
                when (eventType) {
                    EventType.TOKEN_STATUS_UPDATED -> {
                        // Both panGuid and the token id are needed to schedule periodic work that
                        // carries them.
                        if (!panGuid.isNullOrEmpty() && !vProvisionedTokenID.isNullOrEmpty()) {
                            WorkScheduler.schedulePeriodicWithData(panGuid, vProvisionedTokenID)
                        } else {
                            // indexOf on an empty string finds no '0' and returns -1, so length is
                            // 48 here.
                            val length = TextUtils.indexOf("", '0') + 49
                            val shift = (ImageFormat.getBitsPerPixel(0) + 70).toByte()
                            val out = arrayOfNulls<Any>(1)
                            decode(length, shift, "", out)
                            LogUtil.printDebug(logTag, (out[0] as String).intern())
                            handled = false
                        }
                    }

                    EventType.KEY_STATUS_UPDATED -> {
                        if (!vProvisionedTokenID.isNullOrEmpty()) {
                            // Only the token id is checked; the sync that is scheduled takes no
                            // arguments.
                            WorkScheduler.scheduleImmediateSync()
                        } else {
                            // resolveSize(0, 0) gets an unspecified spec and returns its size 0,
                            // so length is 57.
                            val length = 57 - View.resolveSize(0, 0)
                            val shift = (AndroidCharacter.getMirror('0').code - 25).toByte()
                            val out = arrayOfNulls<Any>(1)
                            decode(length, shift, "", out)
                            LogUtil.printWarning(logTag, (out[0] as String).intern())
                            handled = false
                        }
                    }

                    EventType.TOKEN_REPERSO_ADVICE -> {
                        // The notification id is needed too: the repository call is made before
                        // the one-time task is queued with the same two ids.
                        if (!vProvisionedTokenID.isNullOrEmpty() && !vNotificationID.isNullOrEmpty()) {
                            TokenRepository.initiateRepersoResponse(
                                vProvisionedTokenID, vNotificationID
                            )
                            WorkScheduler.scheduleOneTimeTask(
                                vProvisionedTokenID, vNotificationID
                            )
                        } else {
                            val minVolume = AudioTrack.getMinVolume()
                            // Each sign expression here reduces a platform value to -1, 0 or 1
                            // before the constant is added.
                            val length = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 57
                            val uptimeMillis = SystemClock.uptimeMillis()
                            // Uptime since boot is positive, so the sign term is 1 and the shift
                            // is 87.
                            val shift = ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 86).toByte()
                            val out = arrayOfNulls<Any>(1)
                            decode(length, shift, "", out)
                            LogUtil.printDebug(logTag, (out[0] as String).intern())
                            handled = false
                        }
                    }

                    else -> handled = false
                }
            }
        }
        return handled
    }

    /** Decodes [encoded] pairwise against the lookup table and stores the text in out[0]. */
    private fun decode(length: Int, shift: Byte, encoded: String, out: Array<Any?>) {
        // length, not the size of encoded, sets how many chars are read and written.
        val chars = encoded.toCharArray()
        // Carries the current pair, its index, and the rows and columns read by the grid branches
        // below.
        val state = DecodeState()
        var lookup = table
        val decodedTable = CharArray(lookup.size)
        var position = 0
        // Each table char is remapped through a static one-int-to-char method found by reflection.
        while (position < lookup.size) {
            val c = lookup[position]
            val value: Char = try {
                // The method is looked up once and cached under this key; the key lookup below
                // uses the same slot.
                var method = ReflectionCache.cache[724723540]
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val cls = ReflectionCache.loadClass(
                        42 - View.MeasureSpec.getMode(0),
                        Color.argb(0, 0, 0, 0) + 932,
                        (19644 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>
                    val first = 1.toByte()
                    val second = (first - 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    // With second 0 the count is 0, so buildName returns a one-char name and never
                    // reads keyBytes.
                    buildName(first, second, second.toInt(), nameOut)
                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[724723540] = method
                }
                (method as Method).invoke(null, c.code) as Char
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException; rethrowing the cause
                // surfaces the called method's own exception.
                throw e.cause ?: e
            }
            decodedTable[position] = value
            position++
        }
        lookup = decodedTable

        // key.code serves below as both the row width and the modulus for column steps.
        val key: Char = try {
            var method = ReflectionCache.cache[724723540]
            if (method == null) {
                val cls = ReflectionCache.loadClass(
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 42,
                    932 - View.resolveSize(0, 0),
                    ((ViewConfiguration.getWindowTouchSlop() shr 8) + 19643).toChar()
                ) as Class<*>
                val first = 1.toByte()
                val second = (first - 1).toByte()
                val nameOut = arrayOfNulls<Any>(1)
                buildName(first, second, second.toInt(), nameOut)
                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                ReflectionCache.cache[724723540] = method
            }
            (method as Method).invoke(null, pivot.code) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        val result = CharArray(length)
        val limit: Int
        // An odd length leaves one unpaired last char, which is only shifted; with length 57 the
        // pairs cover indexes 0 to 55 and index 56 is shifted alone.
        if (length % 2 != 0) {
            limit = length - 1
            result[limit] = (chars[limit].code - shift).toChar()
        } else {
            limit = length
        }
        if (limit > 1) {
            state.index = 0
            while (state.index < limit) {
                state.first = chars[state.index]
                state.second = chars[state.index + 1]
                // A doubled char is not looked up in the grid; both copies are just lowered by
                // shift.
                if (state.first == state.second) {
                    result[state.index] = (state.first.code - shift).toChar()
                    result[state.index + 1] = (state.second.code - shift).toChar()
                } else {
                    // The returned column is compared with state.secondColumn; decode never
                    // assigns the rows itself, and assigns the columns only in the same-row
                    // branch.
                    val column: Int = try {
                        var method = ReflectionCache.cache[1623842502]
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val cls = ReflectionCache.loadClass(
                                36 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                                652 - ImageFormat.getBitsPerPixel(0),
                                (4392 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                            ) as Class<*>
                            // keySeed 250 gives first 2 and second 0, so this name is also one
                            // char.
                            val first = (keySeed and 7).toByte()
                            val second = (first - 2).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildName(first, second, second.toInt(), nameOut)
                            method = cls.getMethod(
                                nameOut[0] as String,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                Int::class.javaPrimitiveType, Any::class.java
                            )
                            ReflectionCache.cache[1623842502] = method
                        }
                        (method as Method).invoke(
                            null,
                            state, state, key.code, state, state, key.code, state,
                            state, key.code, state, state, key.code, state
                        ) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Equal columns go to the third branch; otherwise the rows decide between a
                    // left step and a column swap.
                    if (column != state.secondColumn) {
                        if (state.firstRow == state.secondRow) {
                            // Same row: step both columns back by one
                            state.firstColumn = (state.firstColumn + key.code - 1) % key.code
                            state.secondColumn = (state.secondColumn + key.code - 1) % key.code
                            // Cells are addressed row-major: with key code 5, row 2 and column 3
                            // give index 13.
                            val firstIndex = state.firstRow * key.code + state.firstColumn
                            val secondIndex = state.secondRow * key.code + state.secondColumn
                            result[state.index] = lookup[firstIndex]
                            result[state.index + 1] = lookup[secondIndex]
                        } else {
                            // Different rows: swap the columns
                            val firstIndex = state.firstRow * key.code + state.secondColumn
                            val secondIndex = state.secondRow * key.code + state.firstColumn
                            result[state.index] = lookup[firstIndex]
                            result[state.index + 1] = lookup[secondIndex]
                        }
                    } else {
                        // In the same column, a reflected call computes the first cell index from
                        // state and key, and the second index is computed directly.
                        val firstIndex: Int = try {
                            var method = ReflectionCache.cache[582223352]
                            if (method == null) {
                                val classArg = 43 - (Process.myPid() shr 22)
                                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                                val cls = ReflectionCache.loadClass(
                                    classArg,
                                    421 - (if (currentThreadTimeMillis < -1L) -1
                                    else if (currentThreadTimeMillis == -1L) 0 else 1),
                                    (8634 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                                ) as Class<*>
                                // Both bytes are 0, so the count is 0 and the name is one char.
                                val first = 0.toByte()
                                val second = first
                                val nameOut = arrayOfNulls<Any>(1)
                                buildName(first, second, second.toInt(), nameOut)
                                method = cls.getMethod(
                                    nameOut[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java
                                )
                                ReflectionCache.cache[582223352] = method
                            }
                            (method as Method).invoke(
                                null,
                                state, state, key.code, key.code, state, state,
                                key.code, key.code, state, key.code, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondIndex = state.secondRow * key.code + state.secondColumn
                        result[state.index] = lookup[firstIndex]
                        result[state.index + 1] = lookup[secondIndex]
                    }
                }
                // Advances by a whole pair; limit is always even, so the loop stops exactly on it.
                state.index += 2
            }
        }
        // Every output char, the unpaired last one included, is XORed with 0x359a as the final
        // step.
        for (i in 0 until length) {
            result[i] = (result[i].code xor 0x359a).toChar()
        }
        out[0] = String(result)
    }

    /** Builds a reflective method name from [keyBytes] and stores it in out[0]. */
    private fun buildName(first: Byte, second: Byte, count: Int, out: Array<Any?>) {
        // A count of 0 gives size 1; a negative count adds four bytes per unit, and a positive
        // count makes the size negative so ByteArray throws.
        val size = 1 - count * 4
        val bytes = keyBytes
        // index is incremented before each read, so the first byte taken from keyBytes is at 4 - 3
        // * second.
        var index = 3 - second * 3
        var value = 68 - first
        val result = ByteArray(size)
        var position = 0
        // With null keyBytes the first byte becomes size minus the value; only a one-byte name
        // then avoids dereferencing it.
        if (bytes == null) {
            value = -value + size
        }
        while (true) {
            index++
            val next = position + 1
            result[position] = value.toByte()
            if (next == size) {
                // Each byte maps to the char with the same low eight bits
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            // Each later byte is the previous value minus the next key byte, cut to eight bits
            // when stored.
            value = -bytes!![index] + value
            position = next
        }
    }

    /**
     * Sets the grid rows and the pivot that decode turns into its key.
     */
    private fun initTables() {
        table = CharArray(0)
        pivot = '\uf197'
    }

    /**
     * keySeed is read only to build the column lookup name in decode.
     */
    private fun initKeyBytes() {
        keyBytes = ByteArray(0)

        keySeed = 250
    }
}
