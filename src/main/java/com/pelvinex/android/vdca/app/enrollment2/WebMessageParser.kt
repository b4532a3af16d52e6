/*
 * Turns a JSON message from the web view into a WebResult. It reads a command and a Base64
 * payload, pulls a message and an auth code from the decoded payload, and maps the command to a
 * close type. Every JSON key and the fallback command are built at runtime by decodeString, which
 * produces each character through two reflectively found static methods cached in
 * ReflectionCache.methodCache and steps a DecodeState through advanceState. decodeBytes supplies
 * the method names for those lookups from the keyBytes table. The companion's tables and counters
 * are set once in its init block and shared by every instance and every call.
 */
package com.pelvinex.android.vdca.app.enrollment2

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.combine.ErrorLoggerHolder
import com.pelvinex.android.vdca.app.combine.logTag
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.loginUi.LoginMode
import java.lang.reflect.Method
import org.json.JSONObject

/**
 * The controller supplies the label that stands in for an empty or sentinel message.
 */
internal class WebMessageParser(private val controller: ErrorMessages) : WebMessageHandler {

    companion object {
        /**
         * Table that decodeBytes subtracts from its running value, one entry per output byte; a
         * null table takes the other starting branch there.
         */
        private var keyBytes: kotlin.ByteArray? = null
        private var keyVersion : Int = 0
        /**
         * Source characters that decodeString reads from its offset onward; being lateinit,
         * initTables must run before any decode.
         */
        private lateinit var charTable: kotlin.CharArray
        /**
         * Passed unchanged as the third argument to the second per-character method in
         * decodeString.
         */
        private var seedValue: kotlin.Long = 0L
        private var rotationIndex : Int = 0
        private var rotationStep : Int = 1
        private var tempCounter : Int = 0
        /**
         * counter and tempCounter are stepped modulo 128 in handleMessage and in the init block,
         * and their parity picks branches there.
         */
        private var counter : Int = 1

        init {
            // The init block runs once, when the companion is first used, so the key and char
            // tables exist before any decode reads them.
            initKeys()
            rotationIndex = 0
            rotationStep = 1
            tempCounter = 0
            counter = 1
            initTables()
            // With counter just set to 1, this gives (1 + 15) % 128 = 16.
            tempCounter = (counter + 15) % 128
        }

        private fun initTables() {
            charTable = CharArray(0)
            seedValue = -8498435770157161081L
        }

        private fun initKeys() {
            keyBytes = ByteArray(0)
            keyVersion = 86
        }

        /*
         * Decodes an obfuscated string from the character table; each character is
         * transformed by reflectively loaded helpers and the result is stored in os[0].
         */
        private fun decodeString(c1: kotlin.Char, length: kotlin.Int, offset: kotlin.Int, os: Array<Any?>) {
            // The state is fresh for each call, and its position field is the loop index, moved
            // only through advanceState.
            val state = DecodeState()

            // The first pass stores one long per output char, and the second pass narrows each
            // long to a Char.
            val firstByteValues = kotlin.LongArray(length)
            state.position = 0
            while (state.position < length) {
                // The index is captured first because advanceState later mutates position.
                val e1 = state.position
                val c2 = charTable[offset + state.position]
                val longValue: kotlin.Long = try {
                    // The method is found once and then cached under a fixed key, so later
                    // characters and later calls skip the reflective lookup.
                    var method = ReflectionCache.methodCache.get(999228525)
                    if (method == null) {
                        val cls = ReflectionCache.findClass(
                            TypedValue.complexToFloat(0).compareTo(0.0F) + 35,
                            1499 - (Process.myTid() shr 22),
                            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 17037).toChar()
                        ) as Class<*>
                        val b = 0.toByte()
                        val b1 = b
                        val s8 = arrayOfNulls<Any>(1)
                        // A length of 0 makes decodeBytes return a one-character name built from
                        // its starting value start*5+117.
                        decodeBytes(b.toInt(), b1, b1, s8)
                        method = cls.getMethod(s8[0] as kotlin.String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, c2.code) as kotlin.Long
                } catch (th: Throwable) {
                    // Unwrapping the cause makes callers see the invoked method's own exception,
                    // and a throwable with no cause is rethrown as is.
                    throw th.cause ?: th
                }

                // The first call's result, the position, the seed and c1's code are the four
                // inputs of the second call.
                val l = state.position.toLong()
                val seed = seedValue
                val longMethod: kotlin.Long = try {
                    var method = ReflectionCache.methodCache.get(-527659451)
                    if (method == null) {
                        val cls = ReflectionCache.findClass(
                            35 - TypedValue.complexToFraction(0, 0.0F, 0.0F).compareTo(0.0F),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 138,
                            (TextUtils.lastIndexOf("", '0') + 1).toChar()
                        ) as Class<*>
                        val b = 0.toByte()
                        val b5 = (b + 1).toByte()
                        val s = arrayOfNulls<Any>(1)
                        // Unlike the first lookup, start is 1 here, so the one-character name
                        // comes from 1*5+117 = 122 instead of 117.
                        decodeBytes(b.toInt(), b5, (b5 - 1).toByte(), s)
                        method = cls.getMethod(
                            s[0] as kotlin.String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, longValue, l, seed, c1.code) as kotlin.Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                firstByteValues[e1] = longMethod
                advanceState(state)

                // The value depends only on rotationStep, so it stays (1 + 49) % 128 = 50 while
                // rotationStep is 1.
                rotationIndex = (rotationStep + 49) % 128
            }
            val cs = CharArray(length)
            state.position = 0
            while (state.position < length) {
                // toInt then toChar keeps the low 16 bits, so a long of 0x10041 becomes the char
                // 0x0041.
                cs[state.position] = firstByteValues[state.position].toInt().toChar()
                advanceState(state)
                rotationIndex = (rotationStep + 109) % 128
            }
            // The function returns Unit, so the result goes out through os[0] and callers cast it
            // to String.
            os[0] = String(cs)
        }

        /**
         * Moves the DecodeState forward by calling a cached static method with the state as both
         * arguments; both decode loops rely on it to end.
         */
        private fun advanceState(state: DecodeState) {
            try {
                var method = ReflectionCache.methodCache.get(-1155208053)
                if (method == null) {
                    method = (ReflectionCache.findClass(
                        35 - View.combineMeasuredStates(0, 0),
                        TextUtils.indexOf("", "", 0) + 1817,
                        (53294 - (ViewConfiguration.getTapTimeout() shr 16)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(-1155208053, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (th: Throwable) {
                throw th.cause ?: th
            }
        }

        private fun decodeBytes(length: Int, start: Byte, offset: Byte, ds: Array<Any?>) {
            val table: kotlin.ByteArray? = keyBytes
            // The output length is always odd: length 0 gives 1 byte and length 3 gives 7.
            val size: Int = length * 2 + 1

            // Table reading begins at offset*4+4, so offset 0 starts at entry 4.
            var idx: Int = offset * 4 + 4

            var check: Int = start * 5 + 117

            val state: kotlin.ByteArray = ByteArray(size)

            var pos: Int
            // With no table, the running value is reflected as size minus check, so size 1 with
            // start 0 gives 1 - 117 = -116, and reading skips one more entry.
            if (table == null) {
                check = size + -check
                pos = 0
                idx += 1
            } else {
                pos = 0
            }
            while (true) {
                val nextPos: Int = pos + 1
                // Each byte keeps only the low 8 bits of the running value, so values outside a
                // byte's range wrap.
                state[pos] = check.toByte()

                if (nextPos == size) {
                    // Each byte becomes the char with the same low 8 bits.
                    ds[0] = String(CharArray(size) { (state[it].toInt() and 0xFF).toChar() })
                    return
                }

                // Each next byte is the previous value minus the next table entry, so a size of n
                // reads n - 1 entries from idx on, and size 1 reads none.
                check += -table!![idx]
                pos = nextPos
                idx += 1
            }
        }
    }

    /**
     * The outer JSON must hold the command and payload keys, because getString and the JSONObject
     * constructors throw on a missing key or malformed text. Missing inner keys only yield empty
     * strings through optString.
     */
    override suspend fun handleMessage(message: String, mode: LoginMode): WebResult {
        val jsonObj = JSONObject(message)

        ErrorLoggerHolder.logger.e(logTag(), "Response from Web view received")

        val commandKey = arrayOfNulls<Any>(1)
        decodeString(
            (32593 - View.resolveSize(0, 0)).toChar(),
            Process.getElapsedCpuTime().compareTo(0L) + 6,
            SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1,
            commandKey
        )
        // The key string is interned before lookup, as it is for every decoded key below.
        val command = jsonObj.getString((commandKey[0] as String).intern())

        val payloadKey = arrayOfNulls<Any>(1)
        decodeString(
            (Color.rgb(0, 0, 0) + 16812184).toChar(),
            4 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
            7 - (Process.myPid() shr 22),
            payloadKey
        )
        val encodedPayload = jsonObj.getString((payloadKey[0] as String).intern())

        // The payload is decoded with NO_WRAP and read as UTF-8, and a payload that is not valid
        // Base64 or JSON throws here.
        val decodedJsonInner = JSONObject(String(Base64.decode(encodedPayload, Base64.NO_WRAP), Charsets.UTF_8))

        val messageKey = arrayOfNulls<Any>(1)
        decodeString(
            TextUtils.getOffsetBefore("", 0).toChar(),
            7 - KeyEvent.keyCodeFromString(""),
            Color.red(0) + 12,
            messageKey
        )
        // optString returns an empty string when the message key is absent.
        var adMessage = decodedJsonInner.optString((messageKey[0] as String).intern())

        val sentinelKey = arrayOfNulls<Any>(1)
        decodeString(
            (41104 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
            4 - View.getDefaultSize(0, 0),
            19 - KeyEvent.getDeadChar(0, 0),
            sentinelKey
        )
        // A message equal to the decoded sentinel is replaced by the controller's label. Otherwise
        // the parity of counter + 29 picks the branch, and with counter at its initial 1 that is
        // 30, the even branch, where only an empty message becomes the label.
        adMessage = if (adMessage != (sentinelKey[0] as String).intern()) {
            val next = counter + 29
            tempCounter = next % 128
            if (next % 2 != 0) {
                val isEmpty = adMessage == ""
                91 / 0
                if (isEmpty) controller.label else adMessage
            } else if (adMessage == "") controller.label else adMessage
        } else {
            controller.label
        }

        val authCodeKey = arrayOfNulls<Any>(1)
        decodeString(
            (TypedValue.complexToFraction(0, 0.0F, 0.0F).compareTo(0.0F) + 55770).toChar(),
            View.combineMeasuredStates(0, 0) + 9,
            ViewConfiguration.getScrollFriction().compareTo(0.0F) + 22,
            authCodeKey
        )
        // This is empty when the payload has no such key.
        val adReference = decodedJsonInner.optString((authCodeKey[0] as String).intern())

        ErrorLoggerHolder.logger.e(logTag(), "AD message = $adMessage")
        // Only the auth code's presence is logged, never its value.
        ErrorLoggerHolder.logger.e(logTag(), "AD authCode present = ${adReference.isNotEmpty()}")

        // The command is matched by its hash first and then confirmed by equality.
        when (command.hashCode()) {
            -723164991 -> {
                val key = arrayOfNulls<Any>(1)
                decodeString(
                    (-16777216 - Color.rgb(0, 0, 0)).toChar(),
                    12 - ViewConfiguration.getScrollFriction().compareTo(0.0F),
                    TypedValue.complexToFraction(0, 0.0F, 0.0F).compareTo(0.0F) + 45,
                    key
                )
                // Equality guards against another command sharing the hash, and a mismatch falls
                // through to the fallback after the when.
                if (command == (key[0] as String).intern()) {
                    return WebResult.Success(
                        mode, LoginCloseType.CLOSE_ERROR, command, adMessage
                    )
                }
            }
            434962556 -> {
                val key = arrayOfNulls<Any>(1)
                decodeString(
                    (43005 - SystemClock.uptimeMillis().compareTo(0L)).toChar(),
                    View.MeasureSpec.getSize(0) + 13,
                    PointF.length(0.0F, 0.0F).compareTo(0.0F) + 32,
                    key
                )
                if (command == (key[0] as String).intern()) {
                    // This is the only branch that reports CLOSE_SUCCESS.
                    return WebResult.Success(
                        mode, LoginCloseType.CLOSE_SUCCESS, command, adMessage
                    )
                }
            }
            1354625209 -> {
                val key = arrayOfNulls<Any>(1)
                decodeString(
                    (KeyEvent.keyCodeFromString("") + 38887).toChar(),
                    10 - TextUtils.getCapsMode("", 0, 0),
                    56 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                    key
                )
                if (command == (key[0] as String).intern()) {
                    // Only the auto-login result carries the auth code, and the other results
                    // leave it null.
                    val result = WebResult.Success(
                        mode, LoginCloseType.AUTO_LOGIN, command, adMessage, adReference
                    )
                    val next = tempCounter + 73
                    counter = next % 128
                    if (next % 2 == 0) {
                        throw NullPointerException()
                    }
                    return result
                }
            }
        }

        // This is reached for any command whose hash or text matches no case. It returns
        // CLOSE_ERROR with a decoded command name in place of the received one.
        val fallbackCommand = arrayOfNulls<Any>(1)
        decodeString(
            (SystemClock.uptimeMillis().compareTo(0L) - 1).toChar(),
            (ViewConfiguration.getTouchSlop() shr 8) + 11,
            TextUtils.lastIndexOf("", '0', 0) + 46,
            fallbackCommand
        )
        return WebResult.Success(
            mode,
            LoginCloseType.CLOSE_ERROR,
            (fallbackCommand[0] as String).intern(),
            adMessage,
        )
    }
}
