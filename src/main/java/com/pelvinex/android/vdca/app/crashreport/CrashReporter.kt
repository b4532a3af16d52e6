/*
 * Sends uncaught exceptions from subscription SDK actions back to that SDK's listener as a crash
 * error. onUncaught logs the exception and its stack trace, then gives the action name to an
 * ActionRunner. The runner executes on the main thread: directly when the crashing thread is the
 * main thread, and otherwise through a Handler post. It sends the named actions to the listener's
 * init or request error callback, both using the shared errorHandler. Any other name instead logs
 * a string built by the nested decode helper, which relies on methods looked up by reflection and
 * cached by integer id.
 */
package com.pelvinex.android.vdca.app.crashreport

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.analytics6.ReflectiveStringDecoder
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.flags.Defaults
import com.pelvinex.android.vdca.app.logging3.HttpLogger as EventLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.reporting.CrashReporter as BaseCrashReporter
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.cardonfile.error.VCFErrorHandler
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.SubscriptionSdk
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Crash reporter for the subscription SDK that reports the SDK crash error back through the SDK listener.
 */
internal class CrashReporter : BaseCrashReporter<SubscriptionSdk>() {
    /**
     * The channel this reporter reports under is the shared SubscriptionSdkTag value.
     */
    override fun getChannel(): String =
        SubscriptionSdkTag.sdkTag

    /**
     * Built once per reporter instance, so the user id is read from VisaSdkManager when the
     * reporter is constructed, not when a crash happens.
     */
    private val errorHandler = VCFErrorHandler(VisaSdkManager.getInstance().userId)

    override fun onUncaught(sdk: SubscriptionSdk?, action: String?, thread: Thread, exception: Throwable) {
        // When the action is null, nothing happens at all: the exception is not logged and no
        // listener is called.
        action?.let {
            ReflectiveStringDecoder.INSTANCE.getState().logEvent(exception.toString(), exception.stackTraceToString())
            // The runner is built before the thread check so that both branches run the same
            // captured action, sdk and owner.
            val runner = ActionRunner(it, sdk, this)
            // If we are on the main thread, immediately invoke the action.
            if (thread == Looper.getMainLooper().thread) {
                // This runs synchronously, so the listener callback finishes before onUncaught
                // returns.
                runner()
            } else {
                // Posting defers the callback until the main looper handles it, after onUncaught
                // has already returned on the crashing thread.
                Handler(Looper.getMainLooper()).post { runner() }
            }
        }
    }

    /**
     * Allows report to be toggled on/off by a property.
     */
    override fun report(sdk: SubscriptionSdk, action: String) {
        // The base report runs only while this flag holds; otherwise the call does nothing.
        if (Defaults.TRUE) {
            super.report(sdk, action)
        }
    }

    /**
     * Implements a no-argument function type, so the same object can be called directly or passed
     * to Handler.post as a lambda.
     */
    private class ActionRunner(
        private val action: String,
        private val sdk: SubscriptionSdk?,
        private val owner: CrashReporter
    ) : () -> Unit {
        companion object {
            /**
             * The decode helpers read these tables: keyBytes supplies the per-step increments for
             * decodeName, and keyChars is the grid that decode maps through a reflective call.
             */
            private val keyBytes: ByteArray? = byteArrayOf()
            private val keyChars: CharArray? = charArrayOf()
            private val keyChar = '\uf194'

            /**
             * Decodes an obfuscated string literal from character pairs.
             */
            private fun decode(length: Int, shift: Byte, encoded: String): String {
                val chars = encoded.toCharArray()
                val state = CipherState()
                // Every character of the table goes through the same reflective single-Int method,
                // and the results replace the table before any lookups happen.
                var table = keyChars
                if (table != null) {
                    val mapped = CharArray(table.size)
                    for (index in table.indices) {
                        mapped[index] = try {
                            // The Method is cached under an integer id, so the class load and
                            // getMethod lookup happen only the first time that id is seen.
                            var method = ReflectionCache.methodCache.get(724723540)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    90 - AndroidCharacter.getMirror('0').code,
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 932,
                                    (TextUtils.getOffsetBefore("", 0) + 19643).toChar()
                                ) as Class<*>
                                method = cls.getMethod(decodeName(0, 1, 0), Int::class.java)
                                ReflectionCache.methodCache.put(724723540, method)
                            }
                            (method as Method).invoke(null, table[index].code) as Char
                        } catch (t: Throwable) {
                            // Unwrap failures of the reflective call
                            throw t.cause ?: t
                        }
                    }
                    table = mapped
                }
                // This uses the same cache id as the table mapping, so when that block has already
                // run, this lookup reuses the cached Method. The code of the resulting char is
                // used below as the grid width.
                val key = try {
                    var method = ReflectionCache.methodCache.get(724723540)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            Color.green(0) + 42,
                            932 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                            (View.MeasureSpec.getSize(0) + 19643).toChar()
                        ) as Class<*>
                        method = cls.getMethod(decodeName(0, 1, 0), Int::class.java)
                        ReflectionCache.methodCache.put(724723540, method)
                    }
                    (method as Method).invoke(null, keyChar.code) as Char
                } catch (t: Throwable) {
                    // Throwing the cause unwraps the reflective wrapper, so callers see the
                    // exception that the invoked method raised.
                    throw t.cause ?: t
                }
                val result = CharArray(length)
                val limit: Int
                // Characters are handled in pairs. With an odd length, the last character is
                // handled alone; for example, length 7 gives limit 6, and index 6 is only shifted
                // down.
                if (length % 2 == 0) {
                    limit = length
                } else {
                    limit = length - 1
                    result[limit] = (chars[limit].code - shift).toChar()
                }
                if (limit > 1) {
                    state.position = 0
                    while (state.position < limit) {
                        state.first = chars[state.position]
                        state.second = chars[state.position + 1]
                        // A pair of identical characters skips the grid: each character simply has
                        // shift subtracted from its code.
                        if (state.first == state.second) {
                            result[state.position] = (state.first.code - shift).toChar()
                            result[state.position + 1] = (state.second.code - shift).toChar()
                        } else {
                            // For a mixed pair, a reflective helper reads and updates the row and
                            // column fields on state, and returns a column that picks the branch
                            // below.
                            val column = try {
                                var method = ReflectionCache.methodCache.get(1623842502)
                                if (method == null) {
                                    val cls = ReflectionCache.loadClass(
                                        View.getDefaultSize(0, 0) + 35,
                                        TextUtils.getOffsetBefore("", 0) + 653,
                                        (View.getDefaultSize(0, 0) + 4392).toChar()
                                    ) as Class<*>
                                    method = cls.getMethod(
                                        decodeName(0, 0, 0),
                                        Any::class.java, Any::class.java, Int::class.java, Any::class.java,
                                        Any::class.java, Int::class.java, Any::class.java, Any::class.java,
                                        Int::class.java, Any::class.java, Any::class.java, Int::class.java,
                                        Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(1623842502, method)
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state, key.code, state, state, key.code, state, state, key.code,
                                    state, state, key.code, state
                                ) as Int
                            } catch (t: Throwable) {
                                throw t.cause ?: t
                            }
                            // When the returned column matches the second column, a second
                            // reflective helper gives the first output index, and the second index
                            // is computed directly.
                            if (column == state.secondColumn) {
                                val shiftedIndex = try {
                                    var method = ReflectionCache.methodCache.get(582223352)
                                    if (method == null) {
                                        val cls = ReflectionCache.loadClass(
                                            View.combineMeasuredStates(0, 0) + 43,
                                            KeyEvent.getDeadChar(0, 0) + 420,
                                            (Process.getElapsedCpuTime().sign + 8633).toChar()
                                        ) as Class<*>
                                        method = cls.getMethod(
                                            decodeName(0, 2, 0),
                                            Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                            Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                            Any::class.java, Int::class.java, Any::class.java
                                        )
                                        ReflectionCache.methodCache.put(582223352, method)
                                    }
                                    (method as Method).invoke(
                                        null,
                                        state, state, key.code, key.code, state, state, key.code, key.code,
                                        state, key.code, state
                                    ) as Int
                                } catch (t: Throwable) {
                                    throw t.cause ?: t
                                }
                                // The index is row times width plus column; with width 5, row 2,
                                // column 3 gives 13.
                                val second = state.secondRow * key.code + state.secondColumn
                                result[state.position] = table!![shiftedIndex]
                                result[state.position + 1] = table[second]
                            } else if (state.firstRow == state.secondRow) {
                                // For a same-row pair, both columns move one step left and wrap
                                // around. With width 5, column 0 becomes (0+5-1)%5 = 4, and column
                                // 3 becomes 2.
                                state.firstColumn = (state.firstColumn + key.code - 1) % key.code
                                state.secondColumn = (state.secondColumn + key.code - 1) % key.code
                                val first = state.firstRow * key.code + state.firstColumn
                                val second = state.secondRow * key.code + state.secondColumn
                                result[state.position] = table!![first]
                                result[state.position + 1] = table[second]
                            } else {
                                // Otherwise each character keeps its own row and takes the other
                                // character's column, so the pair swaps across the corners of a
                                // rectangle.
                                val first = state.firstRow * key.code + state.secondColumn
                                val second = state.secondRow * key.code + state.firstColumn
                                result[state.position] = table!![first]
                                result[state.position + 1] = table[second]
                            }
                        }
                        // The position always advances by two because each iteration writes one
                        // pair of results.
                        state.position += 2
                    }
                }
                for (index in 0 until length) {
                    // As a final pass, every output character, including the odd trailing one, is
                    // XORed with the same fixed mask.
                    result[index] = (result[index].code xor 0x359a).toChar()
                }
                return String(result)
            }

            /**
             * Decodes an obfuscated member name.
             */
            private fun decodeName(count: Byte, seed: Byte, offset: Int): String {
                // The byte values are built by a running sum. It starts at seed + 66, and each
                // following byte adds the next keyBytes entry, starting from index offset*4+4.
                var value = seed + 66
                val source = keyBytes
                // A count of n gives 2n+1 bytes. With count 0 the length is 1, so the loop returns
                // after writing the first byte and never indexes the source.
                val length = count * 2 + 1
                var index = offset * 4 + 4
                val result = ByteArray(length)
                var position = 0
                // Without a source table, the start index moves up by one and the starting value
                // grows by the length.
                if (source == null) {
                    index++
                    value += length
                }
                while (true) {
                    val next = position + 1
                    result[position] = value.toByte()
                    if (next == length) {
                        // Each byte becomes one character with a zero high byte
                        return String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                    }
                    val step = source!![index]
                    index++
                    position = next
                    value += step
                }
            }
        }

        override fun invoke() = runAction()

        private fun runAction() {
            // The action is matched against ActionType enum names. A null sdk means the init and
            // request branches do nothing.
            when (action) {
                ActionType.Initialize.name ->
                    sdk?.let { t -> t.getListener().onInitError(t, owner.errorHandler.getSDKCrashError()) }
                ActionType.ShowMerchantsAndPays.name ->
                    sdk?.let { t -> t.getListener().onRequestError(t, owner.errorHandler.getSDKCrashError()) }
                else -> {
                    // The length and shift given to decode are computed at call time from these
                    // calls, and the decoded result is interned before it is logged.
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    EventLogger.log(
                        decode(20 - TextUtils.indexOf("", "", 0), (31 - nanos.sign).toByte(), "").intern()
                    )
                }
            }
        }
    }
}
