/*
 * Keeps an auth token renewed while the service runs. createIntent packs a renewal type into a
 * bundle. onStartCommand, or a bind whose extra matches, starts a countdown on the local store
 * with this service as the listener. The countdown calls back into notifyRefreshTokenCheck, which
 * asks TokenRenewalService to renew on the main thread, one renewal at a time, and restarts the
 * countdown once renewal completes. notifySessionExpired reports abandonment, hands expiry to
 * SessionHelper and stops the service. Bundle keys, type constants and some log text are rebuilt
 * at runtime by companion decoders, which call reflected methods that invokeCached caches.
 */
package com.pelvinex.android.vdca.tokenService

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import com.pelvinex.android.vdca.app.address.ActivityTracker
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.android.vdca.app.analytics.EventParams.Builder
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.cipher.KeyCipherState
import com.pelvinex.android.vdca.app.cipher.MessageCipherState
import com.pelvinex.android.vdca.app.cipher.StringCipherCursor
import com.pelvinex.android.vdca.app.events.AbandonmentEvent
import com.pelvinex.android.vdca.app.gateway.SessionTimeoutDialog
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging.SessionTimer2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as RuntimeClasses
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vmcp.VMCPApplication
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TokenLifecycleService : Service(), SessionTimer2.SessionListener {
    /**
     * Guards against overlapping renewals. It is set just before renewToken and cleared only by
     * startTokenTimer. Volatile makes the write from the renewal callback visible to the
     * main-thread check.
     */
    @Volatile
    private var mIsCallInProgress = false
    /**
     * Set only in onStartCommand, and read in notifyRefreshTokenCheck. A countdown started from
     * onBind therefore needs onStartCommand to have run before it fires, or reading this property
     * throws.
     */
    private lateinit var tokenRenewalType: String
    /**
     * The same binder instance is returned to every accepted bind. LocalBinder declares no
     * members, so a client gets only the connection itself.
     */
    private val mBinder: IBinder = LocalBinder()

    inner class LocalBinder : Binder()

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        DebugLog.printWarning(
            TAG,
            "onStartCommand() called with: intent = [" + intent.getPackage()
                    + "], flags = [" + flags + "], startId = [" + startId + "")
        val extras = intent.getExtras()
        // Calling toString on the nullable result turns missing extras or a missing key into the
        // text "null", so the property always holds a non-null string after this line.
        tokenRenewalType = (extras?.getString(decodeString("", true, intArrayOf()).intern())).toString()
        DebugLog.printInfo(TAG, "onStartCommand :: Token Renewal Type " + tokenRenewalType)
        startTokenTimer()
        // If the process is killed, the system does not recreate the service until a new start
        // intent arrives.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        DebugLog.printWarning(TAG, decodeString("", false, intArrayOf()).intern())
        // Without this extra the bind is refused, because a null binder gives the client no
        // connection.
        if (!intent.hasExtra(decodeString("", true, intArrayOf()).intern())) {
            return null
        }
        val callingPackageName = intent.getStringExtra(decodeString("", true, intArrayOf()).intern())
        DebugLog.printWarning(TAG, decodeString("", false, intArrayOf()).intern())
        // The bind is accepted only when the extra equals TAG, ignoring case, so
        // "tokenlifecycleservice" matches. A null or empty value falls through to return null.
        // Each accepted bind restarts the countdown.
        if (callingPackageName != null && callingPackageName.length > 0 && callingPackageName.equals(
                TAG,
                ignoreCase = true
            )
        ) {
            startTokenTimer()
            return mBinder
        }
        return null
    }

    private fun startTokenTimer() {
        // Clearing the flag here re-arms notifyRefreshTokenCheck. The same method serves the first
        // start and the completion callback of each renewal.
        mIsCallInProgress = false
        AppContainer.getInstance().getLocalStore().startCountdown(this)
    }

    override fun notifyRefreshTokenCheck() {
        // A fresh scope on the main dispatcher runs the check on the main thread, whichever thread
        // the countdown calls from. That scope is not tied to the service's lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            DebugLog.printWarning(
                TAG,
                "notifyRefreshTokenCheck: " + mIsCallInProgress + " :: TokenRenewalType :: " + tokenRenewalType
            )
            // Renewal goes ahead only when nothing is pending and the local store reports
            // activity. Otherwise a warning is logged and the countdown is not restarted here.
            if (!mIsCallInProgress && AppContainer.getInstance().getLocalStore().hasActivity()) {
                mIsCallInProgress = true
                // The completion lambda calls startTokenTimer, which clears mIsCallInProgress and
                // starts the next countdown.
                TokenRenewalService.renewToken(
                    VMCPApplication.getAppContext(),
                    tokenRenewalType
                ) { startTokenTimer() }
            } else {
                DebugLog.printWarning(TAG, decodeLogMessage("", 0.toChar(), 0, "", "").intern())
            }
        }
    }

    override fun notifySessionExpired() {
        // The abandonment event carries an empty parameter set from a bare Builder.
        SessionManager.dispatchEvent(
            AbandonmentEvent(
                Builder().build()
            )
        )
        SessionHelper.onSessionExpired(this)
        // stopSelf runs only after the event is dispatched and SessionHelper has handled expiry.
        stopSelf()
    }

    override fun warnUserAboutSessionTimeout() {
        // The warning receives the current count of active activities from ActivityTracker.
        SessionTimeoutDialog.showSessionTimeoutWarning(
            ActivityTracker.getActiveCount()
        )
    }

    companion object {
        // Key material for the reflected method names and the string table
        private val methodNameKey: ByteArray? = byteArrayOf()
        private val lambdaMethodNameKey: ByteArray? = byteArrayOf()
        private val extraKeyMethodNameKey: ByteArray? = byteArrayOf()
        /**
         * When non-null, decodeString maps every entry through a reflected method before slicing
         * out the requested characters.
         */
        private val charTable: CharArray? = charArrayOf()

        /**
         * This key and the next two are each XORed with 0x4be1c877dd3b55b8 inside decodeLogMessage
         * before they are mixed into every output character.
         */
        private val messageLongKey = 5467871839742809528L
        private val messageIntKey = -583313992
        private val messageCharKey = '\u0106'
        /**
         * decodeExtraKey XORs this with 0x8cdfb8acae1b65a, and the result masks each per-character
         * value.
         */
        private val extraLongKey = -6751199130264584575L

        /**
         * These constants are computed once, when the companion initializes. intern makes equal
         * strings share one instance.
         */
        @JvmField
        val RENEW_DEVICE_AUTHENTICATED_TOKEN: String = decodeString("", false, intArrayOf()).intern()

        @JvmField
        val RENEW_USER_ACCESS_TOKEN: String = decodeString("", true, intArrayOf()).intern()

        @JvmField
        val TOKEN_RENEWAL_TYPE: String = decodeString("", true, intArrayOf()).intern()

        private val TAG = "TokenLifecycleService"

        @JvmStatic
        fun createIntent(context: Context, expMins: Long, tokenRenewalServiceType: String): Intent {
            // expMins is only logged. The intent carries just the renewal type.
            DebugLog.printInfo(
                TAG,
                "createIntent $expMins :: for Token Renewal Type : $tokenRenewalServiceType"
            )
            val localIntent = Intent(context, TokenLifecycleService::class.java)
            val bundle = Bundle()
            // The key is rebuilt by decodeExtraKey with seed 21269 on every call to createIntent.
            bundle.putString(
                decodeExtraKey("", 21269).intern(),
                tokenRenewalServiceType
            )
            localIntent.putExtras(bundle)
            return localIntent
        }

        // Looks up a runtime method once, caches it and calls it statically; reflection wrappers are unwrapped
        private fun invokeCached(
            cacheKey: Int,
            classId: Int,
            classOffset: Int,
            classSeed: Char,
            methodName: () -> String,
            args: Array<out Any?>,
            vararg parameterTypes: Class<*>
        ): Any? {
            try {
                // The cache is keyed by an int. The first call resolves the class through
                // RuntimeClasses.resolve and looks the method up by name and parameter types;
                // later calls reuse the stored Method.
                var method = RuntimeClasses.methods.get(cacheKey)
                if (method == null) {
                    method = (RuntimeClasses.resolve(classId, classOffset, classSeed) as Class<*>)
                        .getMethod(methodName(), *parameterTypes)
                    RuntimeClasses.methods.put(cacheKey, method)
                }
                // The null receiver means the target must be a static method.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // invoke wraps exceptions from the target in InvocationTargetException. Rethrowing
                // the cause surfaces the original exception, and a throwable with no cause is
                // rethrown as is.
                throw e.cause ?: e
            }
        }

        // Rebuilds a protected string from the char table: params are offset, length, shift and rotation
        private fun decodeString(encoded: String?, reverse: Boolean, params: IntArray): String {
            // Each ISO-8859-1 byte of encoded chooses, per character, between two reflected
            // transforms. A null encoded skips that stage entirely.
            val flags = encoded?.toByteArray(Charsets.ISO_8859_1)
            val cursor = StringCipherCursor()
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = charTable
            // The whole table is mapped again on every call, because the mapped copy is not kept
            // between calls.
            if (table != null) {
                val mapped = CharArray(table.size)
                for (index in table.indices) {
                    mapped[index] = invokeCached(
                        423229220, 35, 575, 0.toChar(),
                        { decodeMethodName(0, 0, 0) },
                        arrayOf(table[index].code),
                        Int::class.javaPrimitiveType!!
                    ) as Char
                }
                table = mapped
            }
            var chars = CharArray(length)
            // length characters are sliced from the mapped table, starting at offset.
            System.arraycopy(table, offset, chars, 0, length)
            if (flags != null) {
                val decoded = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                while (cursor.index < length) {
                    val position = cursor.index
                    // A flag of 1 selects the first transform and any other byte the second. Both
                    // receive the current character and the previous decoded one, so each output
                    // depends on the character before it.
                    if (flags[cursor.index].toInt() == 1) {
                        decoded[position] = invokeCached(
                            -1905454141, 42, 463, 0.toChar(),
                            { decodeMethodName(0, 0, 6) },
                            arrayOf(chars[cursor.index].code, previous.code),
                            Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!
                        ) as Char
                    } else {
                        decoded[position] = invokeCached(
                            -1406121603, 35, 138, 0.toChar(),
                            { decodeMethodName(0, 0, 5) },
                            arrayOf(chars[cursor.index].code, previous.code),
                            Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!
                        ) as Char
                    }
                    previous = decoded[cursor.index]
                    // Advances the cursor
                    invokeCached(
                        1119696765, 35, 505, 63367.toChar(),
                        { decodeMethodName(0, 0, 2) },
                        arrayOf(cursor, cursor),
                        Any::class.java, Any::class.java
                    )
                }
                // The stages run in a fixed order: table map, slice, chained transform, rotation,
                // reversal, then shift.
                chars = decoded
            }
            // This rotates left by rotation places. For "abcde" with rotation 2, split is 3:
            // copy[0..1] "ab" moves to positions 3..4 and copy[2..4] "cde" moves to positions
            // 0..2, giving "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal happens after rotation, so "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index++
                }
                chars = reversed
            }
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    // The shift is subtracted from every code; for example, shift 3 turns 'd' into
                    // 'a'.
                    chars[cursor.index] = (chars[cursor.index].code - shift).toChar()
                    cursor.index++
                }
            }
            return String(chars)
        }

        // Builds the name of a reflected method used by decodeString
        private fun decodeMethodName(count: Byte, start: Short, base: Int): String {
            // With count 0, size is 1, so the first value is written and returned without touching
            // keyBytes. Each extra count adds four bytes, and each byte adds the next key byte to
            // the running value.
            var keyIndex = 3 - start * 4
            var value = base + 110
            val size = count * 4 + 1
            val keyBytes = methodNameKey
            val out = ByteArray(size)
            var outIndex = 0
            if (keyBytes == null) {
                // When no key is present, the start value is offset by the initial keyIndex.
                value = keyIndex + value
            }
            while (true) {
                keyIndex++
                val next = outIndex + 1
                out[outIndex] = value.toByte()
                if (next == size) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val delta = keyBytes!![keyIndex]
                outIndex = next
                value += delta
            }
        }

        // Rebuilds a protected log message from two key strings and the data string
        private fun decodeLogMessage(firstKey: String, seed: Char, offset: Int, secondKey: String, data: String): String {
            val dataChars = data.toCharArray()
            val secondKeyChars = secondKey.toCharArray()
            val firstKeyChars = firstKey.toCharArray()
            val state = MessageCipherState()
            val keyA = firstKeyChars.copyOf()
            val keyB = secondKeyChars.copyOf()
            // The key copies are modified, not the inputs. firstKey needs at least four
            // characters, because index % 4 reads them, and secondKey needs at least three.
            keyA[0] = (keyA[0].code xor seed.code).toChar()
            keyB[2] = keyB[2] + offset
            val output = CharArray(dataChars.size)
            state.index = 0
            // For each character, two reflected calls on state produce the indices first and
            // second. A third call updates state from the mixed keyA code and a keyB character.
            while (state.index < dataChars.size) {
                val first = invokeCached(
                    604072804, 35, 540, 0.toChar(),
                    { decodeLambdaMethodName(0, 0, 0) },
                    arrayOf(state),
                    Any::class.java
                ) as Int
                val second = invokeCached(
                    -848850641, 35, 1852, 0.toChar(),
                    { "" },
                    arrayOf(state),
                    Any::class.java
                ) as Int
                val mixed = keyA[state.index % 4].code * 32718
                val keyChar = keyB[first]
                invokeCached(
                    615826438, 35, 1009, 0.toChar(),
                    { decodeLambdaMethodName(0, 1, 0) },
                    arrayOf(state, mixed, keyChar.code),
                    Any::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!
                )
                val mixedSecond = keyA[second].code * 32718
                val nextKeyChar = keyB[first]
                // keyB[second] is rewritten through another reflected call, so later characters
                // use the evolving key.
                keyB[second] = invokeCached(
                    -180882360, 34, 69, 54458.toChar(),
                    { "" },
                    arrayOf(mixedSecond, nextKeyChar.code),
                    Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!
                ) as Char
                // state.value, filled in by the reflected update above, becomes the new keyA entry
                // used for this character.
                keyA[second] = state.value
                val position = state.index
                val dataChar = dataChars[state.index]
                // The output character is keyA[second] XOR the data character XOR the three masked
                // constants. The final toInt().toChar() keeps the low 16 bits.
                output[position] = (keyA[second].code.toLong()
                        xor dataChar.code.toLong()
                        xor (messageLongKey xor 0x4be1c877dd3b55b8L)
                        xor (messageIntKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong()
                        xor (messageCharKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index++
            }
            return String(output)
        }

        // Builds the name of a reflected method used by decodeLogMessage
        private fun decodeLambdaMethodName(count: Int, start: Short, keyStart: Byte): String {
            // With count 0, size is 1 and the loop returns after the first write. Each further
            // step subtracts the next key byte from value.
            val size = count * 3 + 1
            val keyBytes = lambdaMethodNameKey
            var value = 98 - start
            var keyIndex = keyStart * 4 + 4
            val out = ByteArray(size)
            val last = size - 1
            var outIndex = 0
            if (keyBytes == null) {
                // When no key is present, the key index moves by one and the start value drops by
                // last.
                keyIndex++
                value = -last + value
            }
            while (true) {
                out[outIndex] = value.toByte()
                if (outIndex == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                outIndex++
                val delta = keyBytes!![keyIndex]
                keyIndex++
                value = -delta + value
            }
        }

        // Rebuilds the protected bundle key used by createIntent
        private fun decodeExtraKey(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = KeyCipherState()
            state.seed = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop body never increments state.index. The second reflected call, which
            // receives state twice, is what moves it forward.
            while (state.index < chars.size) {
                val position = state.index
                val value = invokeCached(
                    459106349, 35, 1289, 61007.toChar(),
                    { decodeExtraKeyMethodName(0, -1, 0) },
                    arrayOf(chars[state.index].code, state, state),
                    Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java
                ) as Long
                // Each reflected result is a long, masked by extraLongKey XOR 0x8cdfb8acae1b65a.
                values[position] = value xor (extraLongKey xor 0x8cdfb8acae1b65aL)
                invokeCached(
                    1192222371, 35, 1887, 0.toChar(),
                    { "" },
                    arrayOf(state, state),
                    Any::class.java, Any::class.java
                )
            }
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Only the low 16 bits of each masked long become the output character.
                decoded[state.index] = values[state.index].toInt().toChar()
                invokeCached(
                    1192222371, 35, 1887, 0.toChar(),
                    { "" },
                    arrayOf(state, state),
                    Any::class.java, Any::class.java
                )
            }
            return String(decoded)
        }

        // Builds the name of a reflected method used by decodeExtraKey
        private fun decodeExtraKeyMethodName(count: Byte, start: Byte, base: Int): String {
            var value = base * 2 + 114
            val keyBytes = extraKeyMethodNameKey
            var keyIndex = start + 4
            // The size is 1 - count * 2, so count 0 gives a single byte. Each later byte subtracts
            // the next key byte, starting at index start + 5.
            val size = 1 - count * 2
            val out = ByteArray(size)
            val last = size - 1
            var outIndex = 0
            if (keyBytes == null) {
                // When no key is present, value is lowered by the key index before the first
                // write.
                value = -keyIndex + value
            }
            while (true) {
                keyIndex++
                out[outIndex] = value.toByte()
                if (outIndex == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                outIndex++
                value = -keyBytes!![keyIndex] + value
            }
        }
    }
}
