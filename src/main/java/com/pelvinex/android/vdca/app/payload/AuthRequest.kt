/*
 * Builds a Gson-serialisable authentication request that holds a credentials object and, when the
 * app's feature flags are enabled, a session identity. The constructor calls the companion's
 * decryptString once to get the middle value of the credentials, and twice more inside the flag
 * check for the two identity strings; each result comes back through a one-element array.
 * decryptString works from companion-level state: seeds, data tables and rolling counters that
 * persist across calls. It also uses method handles resolved through ReflectionCache and kept in
 * its cache under fixed integer keys. decodeText builds the method names for some of those lookups
 * from lookupBytes.
 */
package com.pelvinex.android.vdca.app.payload

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import java.lang.reflect.Method

class AuthRequest(username: String, password: String) {

    @SerializedName("credentials")
    @JvmField
    var credentials: ChangePasswordCredentials

    /**
     * Stays null unless the feature flag was on when the object was constructed; with Gson's
     * default settings a null field is left out of the JSON.
     */
    @SerializedName("data")
    @JvmField
    var data: SessionIdentity? = null

    init {
        // Each decryptString argument mixes a constant with a platform call result, so the output
        // string depends on what those calls return at run time; changing any of these expressions
        // changes the decoded text.
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val clientId = arrayOfNulls<Any>(1)
        decryptString(
            (ViewConfiguration.getKeyRepeatTimeout() shr 16) - 55,
            (-1 - MotionEvent.axisFromString("")).toShort(),
            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toByte(),
            932501685 + (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
            1977467445 + java.lang.Long.signum(packedPositionForGroup),
            clientId
        )
        // The cast relies on decryptString always ending by storing builder.toString() in the
        // array; if it throws instead, construction fails and credentials is never assigned.
        credentials = ChangePasswordCredentials(
            username,
            (clientId[0] as String).intern(),
            password
        )
        // The flag is read once, at construction, so toggling it later does not add or remove data
        // on an existing request.
        if (AppContainer.getInstance().featureFlags.isEnabled) {
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val first = arrayOfNulls<Any>(1)
            decryptString(
                ExpandableListView.getPackedPositionType(0L) - 55,
                (ViewConfiguration.getTapTimeout() shr 16).toShort(),
                (android.os.Process.getGidForName("") + 1).toByte(),
                932501671 + java.lang.Long.signum(zoomControlsTimeout),
                1977467454 - java.lang.Long.signum(elapsedCpuTime),
                first
            )
            val second = arrayOfNulls<Any>(1)
            decryptString(
                (ViewConfiguration.getPressedStateDuration() shr 16) - 55,
                (KeyEvent.getMaxKeyCode() shr 16).toShort(),
                (ViewConfiguration.getLongPressTimeout() shr 16).toByte(),
                KeyEvent.keyCodeFromString("") + 932501654,
                1977467462 - ExpandableListView.getPackedPositionChild(0L),
                second
            )
            // The session id is copied from the container's current session when the request is
            // built, not when it is serialised.
            data = SessionIdentity(
                (first[0] as String).intern(),
                (second[0] as String).intern(),
                AppContainer.getInstance().session.sessionId
            )
        }
    }


    companion object {

        /**
         * decodeText reads this table, and the reflective lookups in decryptString take its first
         * byte as the start value they pass to decodeText.
         */
        @JvmField
        var lookupBytes: ByteArray? = null

        @JvmField
        var lookupOffset: Int = 0

        /**
         * Runs on first use of the companion, so the lookup table is set before any decryptString
         * or decodeText call reads it.
         */
        init {
            initLookup()
        }

        private fun initLookup() {
            lookupBytes = ByteArray(0)
            lookupOffset = 189
        }

        /**
         * These fields are shared by every call and never reset, so the result of one call can
         * depend on the calls made before it.
         */
        private var dataShorts: ShortArray? = null
        /**
         * Every update takes a non-negative sum modulo 128, so both counters stay in 0..127; for
         * example, counterLow 0 gives counterHigh 75 in the table branch.
         */
        private var counterLow = 0
        private var counterHigh = 1

        private var seedA = -924602500
        private var seedB = 1119982209
        private var seedC = 8947921

        private var dataBytes: ByteArray? = byteArrayOf()

        /**
         * Stored values are XORed with this mask before use; after truncation to Int only its low
         * 32 bits matter, and after truncation to Byte only its low 8 bits.
         */
        private val KEY_MASK = 0xb6f9e624c8e3af4auL.toLong()

        // Decodes an obfuscated string into os[0]; some steps are resolved reflectively and cached.
        private fun decryptString(lengthKey: Int, shift: Short, mask: Byte, charSeed: Int, offset: Int, os: Array<Any?>) {
            val state = DecodeState4()
            val builder = StringBuilder()
            val seed = seedA
            // The length comes from a static two-int method resolved once and cached under a key
            // that the table branch reuses, so whichever lookup runs first serves both.
            var length = try {
                var method = ReflectionCache.cache.get(-1761808452)
                if (method == null) {
                    val classIndex = (ViewConfiguration.getTapTimeout() shr 16) + 35
                    val memberIndex = Color.rgb(0, 0, 0) + 16778929
                    val uptimeMillis = SystemClock.uptimeMillis()
                    method = (ReflectionCache.resolve(
                        classIndex, memberIndex,
                        (12250 - java.lang.Long.signum(uptimeMillis)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-1761808452, method)
                }
                (method as Method).invoke(null, lengthKey, seed) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // -1 means the real length is stored in the data tables
            val fromTable = length == -1
            if (fromTable) {
                var bytes = dataBytes
                if (bytes != null) {
                    // Each byte goes through a reflected one-int method; the mapped copy replaces
                    // only the local reference, and the dataBytes field is left as it was.
                    val decoded = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        val value = bytes[index]
                        decoded[index] = try {
                            var method = ReflectionCache.cache.get(-682599614)
                            if (method == null) {
                                val target = ReflectionCache.resolve(
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35,
                                    Color.red(0) + 173,
                                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                                ) as Class<*>
                                val nameStart = lookupBytes!![0]
                                val name = arrayOfNulls<Any>(1)
                                decodeText(nameStart.toShort(), (nameStart + 1).toByte().toInt(), nameStart.toShort(), name)
                                method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                    bytes = decoded
                }
                // bytes can only be null here if dataBytes was null, which sends the length read
                // to the short table instead.
                if (bytes != null) {
                    counterHigh = (counterLow + 75) % 128
                    val raw = dataBytes
                    val index = try {
                        var method = ReflectionCache.cache.get(-1761808452)
                        if (method == null) {
                            val classIndex = 35 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            val memberIndex = 1761 - AndroidCharacter.getMirror('0').code
                            val uptimeMillis = SystemClock.uptimeMillis()
                            method = (ReflectionCache.resolve(
                                classIndex, memberIndex,
                                (12250 - java.lang.Long.signum(uptimeMillis)).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, offset, seedB) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // After unmasking, the byte and seed are summed and cut back to a byte, so the
                    // length falls in -128..127; a sum of 200, for example, becomes -56 and yields
                    // an empty string.
                    length = ((raw!![index].toLong() xor KEY_MASK).toInt().toByte()
                            + (seedA.toLong() xor KEY_MASK).toInt()).toByte().toInt()
                } else {
                    // The short table gives a length in -32768..32767 by the same
                    // unmask-add-truncate steps.
                    length = ((dataShorts!![offset + (seedB.toLong() xor KEY_MASK).toInt()].toLong() xor KEY_MASK).toInt().toShort()
                            + (seedA.toLong() xor KEY_MASK).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips all character work, and the empty builder is
            // returned.
            if (length > 0) {
                // The start position includes one extra step when the length came from a table.
                state.position = offset + length - 2 + (seedB.toLong() xor KEY_MASK).toInt() + (if (fromTable) 1 else 0)
                val charKey = seedC
                // A reflected four-argument method writes the first character into state.current
                // from charSeed and seedC and returns the builder.
                val appended = try {
                    var method = ReflectionCache.cache.get(-2088176149)
                    if (method == null) {
                        val target = ReflectionCache.resolve(
                            34 - ImageFormat.getBitsPerPixel(0),
                            TextUtils.indexOf("", "") + 1114,
                            ExpandableListView.getPackedPositionType(0L).toChar()
                        ) as Class<*>
                        val nameStart = lookupBytes!![0]
                        val name = arrayOfNulls<Any>(1)
                        decodeText(nameStart.toShort(), nameStart.toInt(), nameStart.toShort(), name)
                        method = target.getMethod(
                            name[0] as String, Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java
                        )
                        ReflectionCache.cache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, charSeed, charKey, builder)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (appended as StringBuilder).append(state.current)
                // Each later character is built from the one before it, so previous must be set
                // before the loop starts.
                state.previous = state.current
                var bytes = dataBytes
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        counterHigh = (counterLow + 17) % 128
                        decoded[index] = (bytes[index].toLong() xor KEY_MASK).toInt().toByte()
                    }
                    bytes = decoded
                }
                // Only whether a byte table exists matters below; it chooses between the byte and
                // short reading paths.
                val hasBytes = bytes != null
                // Counting starts at 1 because the first character has already been appended; a
                // length of 5 runs the loop four times, giving five characters in total.
                state.count = 1
                while (state.count < length) {
                    var counter = counterLow
                    counterHigh = (counter + 107) % 128
                    if (hasBytes) {
                        counter += 33
                        counterHigh = counter % 128
                        val next: Int
                        // counterLow does not change inside the loop, so every character of one
                        // call takes the same branch; with counterLow 0, 0 plus 33 is 33, which is
                        // odd and selects the subtracting-read path.
                        if (counter % 2 == 0) {
                            val raw = dataBytes
                            val position = state.position
                            state.position = position shr 0
                            val value = (raw!![position] * -5261921643942138038L).toInt().toByte()
                            next = state.previous.code / ((value.toInt() ushr shift.toInt()).toByte().toInt() and mask.toInt())
                        } else {
                            // The table is read backwards, and the position is decremented after
                            // each read.
                            val value = (dataBytes!![state.position--].toLong() xor KEY_MASK).toInt().toByte()
                            next = state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())
                        }
                        state.current = next.toChar()
                    } else {
                        val value = (dataShorts!![state.position--].toLong() xor KEY_MASK).toInt().toShort()
                        state.current = (state.previous + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            val str = builder.toString()
            // counterLow changes once per call, so the branch parity of the next call can differ
            // from this one.
            counterLow = (counterHigh + 109) % 128
            // The result is stored even when it is empty, so callers can always cast it.
            os[0] = str
        }


        // Builds a reflective member name from lookupBytes into os[0].
        private fun decodeText(start: Short, base: Int, lengthSeed: Short, os: Array<Any?>) {
            // For example, start 2 and lengthSeed 2 give an offset of 10 and a length of 7; the
            // first byte is 109 - base, and each following byte subtracts the next source byte.
            var offset = start * 3 + 4
            val length = lengthSeed * 3 + 1
            val source = lookupBytes
            var value = 109 - base
            val temp = ByteArray(length)
            var i = 0
            // When the length is 1, the loop returns after writing the first byte and never
            // dereferences source.
            if (source == null) {
                value = offset + -length
                offset++
            }
            while (true) {
                val next = i + 1
                temp[i] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to one character, so negative bytes become
                    // characters 128..255.
                    os[0] = String(temp, Charsets.ISO_8859_1)
                    return
                }
                value += -source!![offset]
                offset++
                i = next
            }
        }
    }
}
