// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.pelvinex.android.vdca.app.feature

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda of arity one that, when invoked, runs owner.startAppFlow as a suspending call and
 * returns either its result or the suspension marker; label records whether the first resumption
 * has already happened.
 */
internal class LoadStateLambda(
    private val owner: AppLaunchController,
    completion: Continuation<in LoadStateLambda>?
) : SuspendLambda(1, completion as Continuation<Any?>?), Function1<Any?, Any?> {

    /**
     * State-machine position: 0 before the call to startAppFlow, 1 once it has been started; any
     * other value takes the error branch in invokeSuspend.
     */
    private var label = 0

    /**
     * Resumption entry point; with label 0 it starts the flow and returns COROUTINE_SUSPENDED
     * unchanged if the flow suspends, while with label 1 it returns the value the flow resumed
     * with.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val outcome: Any?
        when (label) {
            0 -> {
                // Rethrows an exception carried in result; a success value is discarded because
                // nothing from it is used on the first entry.
                result.getOrThrow()
                val target = owner
                val host = owner
                val block = host::startAppFlow
                // Set before the call so that when startAppFlow suspends and later resumes this
                // continuation, invokeSuspend takes branch 1 instead of starting the flow a second
                // time.
                label = 1
                // Runs the bound reference on the current thread with this object as its
                // continuation; the value is either the flow's result or the suspension marker.
                outcome = block.startCoroutineUninterceptedOrReturn(this)
                if (outcome === suspended) {
                    val step = stepB + 95
                    stepA = step % 128
                    return suspended
                }
            }
            // Resumption after a suspension: the flow's outcome arrives in result and is returned,
            // or its exception rethrown.
            1 -> outcome = result.getOrThrow()
            else -> {
                // Reached only for a label other than 0 or 1; the exception message is produced at
                // runtime by decodeString from these derived arguments and interned before
                // throwing.
                val length = KeyEvent.normalizeMetaState(0) + 4
                val key0 = Drawable.resolveOpacity(0, 0).toShort()
                val key1 = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toByte()
                val charSeed = 1838844234 - (ViewConfiguration.getLongPressTimeout() shr 16)
                val repeat = 659215733 - Color.green(0)
                val out = arrayOfNulls<Any>(1)
                decodeString(length, key0, key1, charSeed, repeat, out)
                throw IllegalStateException((out[0] as String).intern())
            }
        }
        val step = stepA + 47
        stepB = step % 128
        return outcome
    }

    /**
     * Builds a fresh copy bound to completion through create and drives it once with Unit, so each
     * call begins at label 0; the value is the outcome or COROUTINE_SUSPENDED.
     */
    fun start(completion: Continuation<in AppLaunchController.StartupResult.Outcome>): Any? {
        var step = stepA + 5
        stepB = step % 128
        val result = (create(completion) as LoadStateLambda).invokeSuspend(Result.success(Unit))
        step = stepA + 95
        stepB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Returns a new LoadStateLambda sharing owner but with its own label, so the state of this
     * instance is not reused by the new run.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        val copy = LoadStateLambda(owner, completion as Continuation<in LoadStateLambda>) as Continuation<Unit>
        val step = stepB + 63
        stepA = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return copy
    }

    /**
     * Function1 entry point; the argument must be a Continuation, otherwise the cast throws
     * ClassCastException before anything runs.
     */
    override fun invoke(completion: Any?): Any? {
        var step = stepA + 91
        stepB = step % 128
        val result = start(completion as Continuation<in AppLaunchController.StartupResult.Outcome>)
        step = stepA + 57
        stepB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    companion object {
        @JvmField
        var nameBytes: ByteArray? = null

        @JvmField
        var nameBase = 0

        /**
         * Read by decodeString whenever the byte table is not used; it is dereferenced with !!, so
         * it must hold entries before that path runs.
         */
        private var shortTable: ShortArray? = null

        // Control-flow counters updated along every path.
        private var decodeStepA = 0
        private var decodeStepB = 1
        private var stepA = 0
        private var stepB = 1

        /**
         * These seeds are passed raw to the reflective helpers or combined with xorMask before
         * being used as length and offset adjustments, so the stored value is not the effective
         * one.
         */
        private var lengthKey = -924602527
        private var offsetKey = 274105793
        private var cipherKey = 1518786643
        /**
         * Starts empty but non-null, so the byte branches in decodeString treat it as present; an
         * empty table yields zero-length copies.
         */
        private var byteTable: ByteArray? = byteArrayOf()

        /**
         * An unsigned literal reinterpreted as a signed Long; every xor with it is narrowed by
         * toByte, toShort or toInt, so only its low bits affect each use.
         */
        private val xorMask = 0xb6f9e624c8e3af4aUL.toLong()

        /**
         * Runs when the companion is first loaded, so nameBytes is non-null before any decodeName
         * call.
         */
        init {
            initTables()
        }

        /**
         * JvmStatic exposes this as a static method on the class as well as on the companion.
         */
        @JvmStatic
        internal fun initTables() {
            nameBytes = byteArrayOf()
            nameBase = 64
        }

        // Decodes a masked string through reflectively resolved helpers; the result goes to out[0].
        private fun decodeString(lengthSeed: Int, key0: Short, key1: Byte, charSeed: Int, repeat: Int, out: Array<Any?>) {
            val decodeState = DecodeState4()
            val builder = StringBuilder()
            val lengthKeyValue = lengthKey
            // The length comes from a cached reflective method taking two ints; the first lookup
            // resolves the class through ReflectionCache.loadClass and stores the Method under a
            // fixed key so later calls skip the lookup.
            var length: Int = try {
                val args = arrayOf<Any?>(lengthSeed, lengthKeyValue)
                var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    // TextUtils.indexOf on an empty string returns -1, so the class argument here
                    // is 35.
                    val classSeed = TextUtils.indexOf("", '0', 0) + 36
                    val packed = ExpandableListView.getPackedPositionForGroup(0)
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val fractionSign = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
                    method = (ReflectionCache.loadClass(classSeed, 1713 - packed.compareTo(0L),
                        (fractionSign + 12249).toChar()) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps a thrown exception in InvocationTargetException, so its
                // cause is rethrown to surface the helper's own exception; failures without a
                // cause, such as a missing method, are rethrown as they are.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // A length of -1 selects the table-based recomputation below (marker 40); any other
            // value keeps the reflectively returned length.
            val marker = if (length == -1) 40 else 33

            val useBytes: Int
            if (marker != 40) {
                val step = decodeStepB + 77
                decodeStepA = step % 128
                useBytes = 0
            } else {
                val step = decodeStepA + 3
                decodeStepB = step % 128
                // Even with marker 40 the byte path is taken only when this counter step is odd.
                useBytes = if (step % 2 != 0) 1 else 0
            }

            // Each byteTable entry is passed through a second cached reflective method, then the
            // length is read from shortTable or from byteTable at a reflectively computed index.
            if (useBytes != 0) {
                var table = byteTable
                if (table != null) {
                    var step = decodeStepB + 111
                    decodeStepA = step % 128
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (idx in 0 until size) {
                        val loopStep = decodeStepB + 89
                        decodeStepA = loopStep % 128
                        val raw = table[idx]
                        val value: Byte = try {
                            val args = arrayOf<Any?>(raw.toInt())
                            var method: Any? = ReflectionCache.methodCache.get(-682599614)
                            if (method == null) {
                                val complexValue = TypedValue.complexToFloat(0)
                                val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                                val complexSign = if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1
                                val cls = ReflectionCache.loadClass(complexSign + 35, 172 - packed.compareTo(0L),
                                    (Process.getGidForName("") + 1).toChar()) as Class<*>
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(zero, minusOne, (-minusOne).toByte(), name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        decoded[idx] = value
                    }
                    step = decodeStepB + 71
                    decodeStepA = step % 128
                    // Only the local is replaced; the byteTable field keeps its contents, and the
                    // later read through source uses that field.
                    table = decoded
                }
                // table is null only when byteTable was null, so shortTable supplies the length in
                // that case.
                if (table == null) {
                    length = ((shortTable!![repeat + (offsetKey.toLong() xor xorMask).toInt()].toLong() xor xorMask).toShort()
                            + (lengthKey.toLong() xor xorMask).toInt()).toShort().toInt()
                } else {
                    val source = byteTable
                    val offsetKeyValue = offsetKey
                    val index: Int = try {
                        val args = arrayOf<Any?>(repeat, offsetKeyValue)
                        var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() shr 16) + 35,
                                1713 - Color.red(0),
                                (12249 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The index comes from the same two-int helper as the length, called with
                    // repeat and offsetKey; the byte read there is unmasked, adjusted by the
                    // unmasked lengthKey and narrowed to a signed byte.
                    length = ((source!![index].toLong() xor xorMask).toByte()
                            + (lengthKey.toLong() xor xorMask).toInt()).toByte().toInt()
                }
            }

            // For a zero or negative length nothing is decoded and out[0] receives an empty
            // string.
            if (length > 0) {
                val step = decodeStepA + 13
                decodeStepB = step % 128
                val counterB = decodeStepB
                // Start position for reading backwards: for length 3 one character comes from the
                // helper call, then two entries are read at base + extra and one below it.
                val base = repeat + length - 2 + (offsetKey.toLong() xor xorMask).toInt()
                val extra: Int
                if (useBytes != 0) {
                    extra = 1
                } else {
                    val nextStep = counterB + 5
                    decodeStepA = nextStep % 128
                    extra = 0
                }
                decodeState.position = base + extra
                val cipherKeyValue = cipherKey
                // The four-argument helper gets the shared DecodeState and builder; its return
                // value is cast to StringBuilder and decodeState.current is appended to it as the
                // first character.
                val appended: Any? = try {
                    val args = arrayOf<Any?>(decodeState, charSeed, cipherKeyValue, builder)
                    var method: Any? = ReflectionCache.methodCache.get(-2088176149)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(35 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                            1113 - TextUtils.indexOf("", '0', 0, 0),
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(zero, minusOne, (minusOne + 1).toByte(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (appended as StringBuilder).append(decodeState.current)
                // previous seeds the running sum used for every later character.
                decodeState.previous = decodeState.current

                // An unmasked local copy is built here, but only its presence matters; the loop
                // below reads and unmasks byteTable itself.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val unmasked = ByteArray(size)
                    for (idx in 0 until size) {
                        unmasked[idx] = (table[idx].toLong() xor xorMask).toByte()
                    }
                    table = unmasked
                }
                val fromBytes: Int
                if (table != null) {
                    val tableStep = decodeStepB + 33
                    decodeStepA = tableStep % 128
                    // The byte source is chosen only for an even step; otherwise shortTable is
                    // read even when byteTable exists.
                    fromBytes = if (tableStep % 2 == 0) 1 else 0
                } else {
                    fromBytes = 0
                }

                decodeState.counter = 1
                // Each further character is the previous character code plus the unmasked entry
                // after adding key0 and xoring with key1; for instance previous 100 and a
                // transformed entry of 3 give code 103.
                while (decodeState.counter < length) {
                    if (fromBytes != 0) {
                        // The post-decrement reads at position and then moves one lower, so a
                        // position below zero throws ArrayIndexOutOfBoundsException.
                        val data = (byteTable!![decodeState.position--].toLong() xor xorMask).toByte()
                        decodeState.current =
                            (decodeState.previous.code + ((data + key0).toByte().toInt() xor key1.toInt())).toChar()
                    } else {
                        val data = (shortTable!![decodeState.position--].toLong() xor xorMask).toShort()
                        decodeState.current =
                            (decodeState.previous.code + ((data + key0).toShort().toInt() xor key1.toInt())).toChar()
                    }
                    builder.append(decodeState.current)
                    decodeState.previous = decodeState.current
                    decodeState.counter++
                }
            }
            // Written on every path that does not throw, so callers can cast out[0] to String.
            out[0] = builder.toString()
        }

        // Builds a method name from nameBytes; the result goes to out[0].
        private fun decodeName(scale: Byte, start: Byte, shift: Byte, out: Array<Any?>) {
            // index starts at start + 4 and advances before each read, so the first byte consumed
            // is source[start + 5]; each output byte is the running sum of value and the bytes
            // read.
            val source = nameBytes
            var index = start + 4
            // Output length is 1 - 4 * scale; both callers pass scale 0, so one byte is produced
            // and source is never indexed.
            val size = 1 - scale * 4
            var value = 109 - shift
            val result = ByteArray(size)
            var pos: Int
            // For a null source the starting value is raised by size; pos starts at 0 either way.
            if (source == null) {
                value = size + value
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                result[pos] = value.toByte()
                if (++pos == size) {
                    // The String(byte[], int) constructor builds each char from a byte with the
                    // given high byte, here 0, so every byte maps to a char between 0 and 255.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                index++
                value += source!![index]
            }
        }
    }
}
