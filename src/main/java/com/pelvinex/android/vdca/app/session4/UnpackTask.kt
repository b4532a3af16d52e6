/*
 * Suspend lambda that forwards an error result, together with the callback it belongs to, to the
 * presenter's notifyError, and finishes with Unit once that call completes. invoke and execute
 * follow the usual start path: create builds a new instance holding the same presenter, callback
 * and error, and invokeSuspend runs on it with a success result. invokeSuspend is a two-state
 * machine driven by label, so it can return COROUTINE_SUSPENDED and later be resumed to finish.
 * The companion holds tables and a seed that decode and decodeName read to build strings, and the
 * static methods they look up by reflection are cached in ReflectionCache.methodCache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelvinex.android.vdca.app.session4

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.requestcallbacks.BatchRequestCallback
import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.oid.VisaOIDError as OidError
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@Suppress("MagicNumber")
internal class UnpackTask(
    private var outer: OrderInsightsPresenter,
    private var store: BatchRequestCallback,
    private var result: OidError,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * Resume point of the state machine. It is 0 before notifyError is called and 1 after, and any
     * other value leads to the IllegalStateException branch.
     */
    private var label = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val n = stateB + 51
        stateA = n % 128
        val odd = if (n % 2 != 0) 1 else 0
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<Unit>
        if (odd == 1) {
            execute(scope, continuation)
            throw NullPointerException()
        }
        // The result of execute is returned as it is, either Unit or COROUTINE_SUSPENDED if
        // notifyError suspended.
        val o2 = execute(scope, continuation)
        val n2 = stateB + 125
        stateA = n2 % 128
        if ((if (n2 % 2 != 0) 0 else 1) != 1) {
            val unreachable = 77 / 0
        }
        return o2
    }

    fun execute(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val n = stateB + 15
        stateA = n % 128
        val parity = n % 2
        // Runs the fresh copy, not this instance, so label on this lambda stays 0 and only the
        // copy moves through the state machine.
        val o = (create(scope, continuation) as UnpackTask).invokeSuspend(Result.success(Unit))
        val n2 = stateA + 27
        stateB = n2 % 128
        val parity2 = n2 % 2
        return o
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The value argument is ignored, and the new instance starts with label 0.
        val continuation = UnpackTask(outer, store, result, completion as Continuation<Any?>) as Continuation<Unit>
        val n = stateB + 11
        stateA = n % 128
        if ((if (n % 2 != 0) 25 else 15) != 25) {
            return continuation
        }
        val unreachable = 37 / 0
        return continuation
    }

    public override fun invokeSuspend(value: Result<Any?>): Any? {
        // Compared by identity with notifyError's return value, to tell a real suspension apart
        // from a call that already finished.
        val suspended = COROUTINE_SUSPENDED
        val label = this.label
        val one = 1
        if (label != 0) {
            // Any label other than 0 or 1 builds an error message with decode and throws
            // IllegalStateException.
            if (label != 1) {
                val key = TextUtils.getOffsetBefore("", 0).toChar()
                val length = Drawable.resolveOpacity(0, 0) + 47
                val offset = Color.green(0)
                val out = arrayOfNulls<Any>(1)
                decode(key, length, offset, out)
                // decode leaves its result in out[0], and intern returns the pooled copy of that
                // string.
                val message = (out[0] as String).intern()
                throw IllegalStateException(message)
            }
            // Reached on resumption after notifyError suspended. A failure from that call is
            // rethrown here; otherwise control falls through to return Unit.
            value.getOrThrow()
        } else {
            value.getOrThrow()
            val d = outer
            val b1 = store
            val eResult = this.result
            // label must be set before the call. If notifyError suspends and later resumes this
            // continuation, invokeSuspend then re-enters on the label 1 branch instead of calling
            // notifyError a second time.
            this.label = 1
            // notifyError is called as a suspend function with this task as its continuation. The
            // 10/83 selection is true exactly when it returned COROUTINE_SUSPENDED.
            if ((if ((d::notifyError as (BatchRequestCallback, OidError, Continuation<Any?>) -> Any?)(b1, eResult, this) === suspended) 10 else 83) != 83) {
                val n = stateB + 79
                stateA = n % 128
                val parity = n % 2
                // Hands COROUTINE_SUSPENDED back to the caller. The remaining step runs when the
                // continuation is resumed.
                return suspended
            }
        }
        // Reached both when notifyError finished without suspending and after a resumed call
        // succeeded.
        val unit = Unit
        val n = stateB + 111
        stateA = n % 128
        if ((if (n % 2 != 0) 0 else one) == 0) {
            throw NullPointerException()
        }
        return unit
    }

    companion object {
        @JvmField
        var bytesTable: ByteArray? = null
        @JvmField
        var magic: Int = 0
        private var offsetA: Int = 0
        private var offsetB: Int = 0
        private var stateA: Int = 0
        private var stateB: Int = 0
        /**
         * Source characters for decode, indexed from the offset it is given.
         */
        private var charTable: CharArray = charArrayOf()
        private var seed: Long = 0L

        init {
            // initTables runs first in the initializer, so bytesTable and magic are set before the
            // counters and seed are assigned.
            initTables()
            offsetA = 0
            offsetB = 1
            stateA = 0
            stateB = 1
            charTable = charArrayOf()
            // Passed unchanged to the second reflected method for every character.
            seed = -7205319476272917359L
        }

        @JvmStatic
        internal fun initTables() {
            bytesTable = byteArrayOf()
            magic = 225
        }

        /** Builds a string from [charTable] through methods looked up by reflection and cached in [ReflectionCache]. */
        private fun decode(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // state.index is the loop position. It is shared with the reflected helper that
            // receives state as both of its arguments.
            val state = DecoderState()
            // values holds one Long per output character, and length also sets how many chars the
            // result has.
            val values = LongArray(length)
            state.index = 0
            // This loop has no increment of its own. It ends only when the reflected call at the
            // end of each pass moves state.index to length or beyond.
            while (state.index < length) {
                val n = offsetA + 25
                offsetB = n % 128
                if ((if (n % 2 == 0) 95 else 24) != 95) {
                    val slot = state.index
                    val ch = charTable[offset + state.index]
                    // The first reflected static method maps the character code to a Long.
                    val mixed: Long = try {
                        val args = arrayOf<Any?>(ch.code)
                        // Each method is looked up once per cache key and reused on later calls.
                        // The lookup below runs only when the cache has no entry for that key.
                        var method: Any? = ReflectionCache.methodCache[999228525]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val cls = ReflectionCache.loadClass(
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35,
                                (ViewConfiguration.getTapTimeout() shr 16) + 1499,
                                (View.getDefaultSize(0, 0) + 17037).toChar()
                            ) as Class<*>
                            val b1 = (bytesTable!![0] - 1).toByte()
                            val b2 = b1
                            val name = arrayOfNulls<Any>(1)
                            // Here count, seed and start are all the first table byte minus one,
                            // narrowed back to a byte, so a byte of -128 becomes 127. The second
                            // lookup differs by passing the unreduced byte as the seed.
                            decodeName(b1.toInt(), b2, b2.toInt(), name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(999228525, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        // Reflection wraps failures of the invoked method in
                        // InvocationTargetException. Throwing its cause surfaces the original
                        // exception, while an exception without a cause is rethrown as it is.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    val position = state.index.toLong()
                    val currentSeed = seed
                    // The second method takes the first result, the position, the seed and the key
                    // code, and its Long becomes values[slot].
                    val mixed1: Long = try {
                        val args = arrayOf<Any?>(mixed, position, currentSeed, key.code)
                        var method: Any? = ReflectionCache.methodCache[-527659451]
                        if (method == null) {
                            val first = View.resolveSize(0, 0) + 35
                            val minVolume = AudioTrack.getMinVolume()
                            val cls = ReflectionCache.loadClass(
                                first,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 138,
                                Color.alpha(0).toChar()
                            ) as Class<*>
                            val b1 = bytesTable!![0]
                            val b2 = b1
                            val name = arrayOfNulls<Any>(1)
                            // Unlike the first lookup, the seed passed here is the table byte
                            // itself, while count and start are that byte minus one.
                            decodeName((b1 - 1).toByte().toInt(), b2, (b2 - 1).toByte().toInt(), name)
                            method = cls.getMethod(
                                name[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-527659451, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // Stored at the index read before the helper call, so the later advance of
                    // state.index does not shift the slot.
                    values[slot] = mixed1
                    try {
                        // The third reflected method receives state twice and its return value is
                        // not used. The loop relies on it to advance state.index.
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = ReflectionCache.methodCache[-1155208053]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                KeyEvent.getModifierMetaStateMask().toByte() + 36,
                                1817 - (android.os.Process.myPid() shr 22),
                                ((ViewConfiguration.getScrollBarSize() shr 8) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, *args)
                        // continue skips the second branch body, so each pass runs only one of the
                        // two copies.
                        continue
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                val slot = state.index
                val ch = charTable[offset ushr state.index]
                val mixed: Long = try {
                    val args = arrayOf<Any?>(ch.code)
                    var method: Any? = ReflectionCache.methodCache[999228525]
                    if (method == null) {
                        val first = 35 - View.combineMeasuredStates(0, 0)
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val cls = ReflectionCache.loadClass(
                            first,
                            1498 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                            (TextUtils.lastIndexOf("", '0') + 17038).toChar()
                        ) as Class<*>
                        val b1 = (bytesTable!![0] - 1).toByte()
                        val b2 = b1
                        val name = arrayOfNulls<Any>(1)
                        decodeName(b1.toInt(), b2, b2.toInt(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(999228525, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val position = state.index.toLong()
                val currentSeed = seed
                val mixed1: Long = try {
                    val args = arrayOf<Any?>(mixed, position, currentSeed, key.code)
                    var method: Any? = ReflectionCache.methodCache[-527659451]
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val first = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 35
                        val second = 138 - View.MeasureSpec.getMode(0)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = ReflectionCache.loadClass(
                            first,
                            second,
                            ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar()
                        ) as Class<*>
                        val b1 = bytesTable!![0]
                        val b2 = b1
                        val name = arrayOfNulls<Any>(1)
                        decodeName((b1 - 1).toByte().toInt(), b2, (b2 - 1).toByte().toInt(), name)
                        method = cls.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                values[slot] = mixed1
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ReflectionCache.loadClass(
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 34,
                            TextUtils.indexOf("", '0', 0) + 1818,
                            (KeyEvent.keyCodeFromString("") + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Second pass: each Long is narrowed through toInt().toChar() to its low 16 bits, so
            // 0x10041 becomes 'A'.
            val chars = CharArray(length)
            // state.index is reset so the same reflected helper can advance it through the chars.
            state.index = 0
            val n = offsetA + 57
            offsetB = n % 128
            val parity = n % 2
            while (true) {
                // When the index reaches length, the chars are joined into a String and handed
                // back through out[0], since the method returns nothing.
                if ((if (state.index < length) 49 else 95) != 49) {
                    out[0] = String(chars)
                    return
                }
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.methodCache[-1155208053]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            1817 - (android.os.Process.myPid() shr 22),
                            ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
        }

        /** Builds a one-byte-per-char string from [bytesTable]; used for reflected method names. */
        private fun decodeName(count: Int, seedByte: Byte, start: Int, out: Array<Any?>) {
            // pos starts at 4 - 4*start and size is 1 - 4*count, so count must be 0 or negative. A
            // count of -1 gives size 5, while a count of 1 gives -3 and ByteArray throws
            // NegativeArraySizeException.
            var pos = 4 - start * 4
            val size = 1 - count * 4
            val table = bytesTable
            // The first byte is seedByte*5 + 117, truncated to a byte when it is stored.
            var value = seedByte * 5 + 117
            val bytes = ByteArray(size)
            var written: Int
            if (table == null) {
                value = size + -value
                written = 0
                pos++
            } else {
                written = 0
            }
            while (true) {
                // next counts the bytes written so far including this one, and the loop stops as
                // soon as it equals size.
                val next = written + 1
                bytes[written] = value.toByte()
                if (next == size) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so a
                    // byte of -1 becomes char 255 and no bytes are merged.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Each following byte is the previous value minus the next table entry. value is
                // an Int, so only its low 8 bits survive toByte; for example, 200 is stored as
                // -56.
                value += -table!![pos]
                written = next
                pos++
            }
        }
    }
}
