package com.pelvinex.android.vdca.app.actionicons

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.paneTitle
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import kotlin.jvm.internal.Lambda
import java.lang.reflect.Method

internal object PaneTitleDecoder : Lambda<Unit>(1), (SemanticsPropertyReceiver) -> Unit {

    // XOR key applied to the encoded tables and keys (0xb6f9e624c8e3af4a)
    private const val XOR_KEY = -0x49061ddb371c50b6L

    private const val KEY = -5261921643942138038L

    const val SEED = 130

    /** Delta table used to rebuild reflective method names. */
    val nameBytes: ByteArray? = byteArrayOf()

    private val encodedStrings: ByteArray? = byteArrayOf()

    private val encodedShorts: ShortArray? = null

    private const val MERGE_CONST = -924602515

    private const val OFFSET_KEY = 1627794125

    private const val CHAR_KEY = 1286710765

    // Counters whose parity steers the branches below
    private var decodeTickA = 0
    private var decodeTickB = 1
    private var callTickA = 0
    private var callTickB = 1

    init {
        val step = callTickA + 9
        callTickB = step % 128
    }

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        val step = callTickB + 105
        callTickA = step % 128
        val failAfter = step % 2 != 0
        applyPaneTitle(receiver)
        if (failAfter) {
            throw NullPointerException()
        }
    }

    internal fun applyPaneTitle(receiver: SemanticsPropertyReceiver) {
        val step = callTickA + 45
        callTickB = step % 128
        receiver.paneTitle = decodePaneTitle()
        val endStep = callTickA + 119
        callTickB = endStep % 128
        if (endStep % 2 == 0) {
            throw NullPointerException()
        }
    }

    private fun decodePaneTitle(): String {
        val threadTime = SystemClock.currentThreadTimeMillis()
        val start = threadTime.compareTo(-1L) - 41
        val shift = (ViewConfiguration.getKeyRepeatDelay() shr 16).toShort()
        val mask = KeyEvent.normalizeMetaState(0).toByte()
        val uptime = SystemClock.uptimeMillis()
        val charSeed = uptime.compareTo(0L) + 2074998193
        val offset = 1444575865 + KeyEvent.normalizeMetaState(0)
        val out = arrayOfNulls<Any>(1)
        decodeString(start, shift, mask, charSeed, offset, out)
        return (out[0] as String).intern()
    }

    /** Rebuilds an encoded string with the help of reflectively resolved helpers. */
    private fun decodeString(start: Int, shift: Short, mask: Byte, charSeed: Int, offset: Int, out: Array<Any?>) {
        val state = DecodeState()
        val builder = StringBuilder()
        var length: Int = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = MERGE_CONST
            args[0] = start
            var method = ReflectionCache.cache.get(-1761808452)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    35 - Color.green(0),
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 1713,
                    ((ViewConfiguration.getFadingEdgeLength() shr 16) + 12249).toChar()
                ) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                ReflectionCache.cache.put(-1761808452, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        val fromTable: Int
        if (length == -1) {
            val step = decodeTickB + 103
            decodeTickA = step % 128
            fromTable = if (step % 2 == 0) 1 else 0
        } else {
            fromTable = 0
        }
        if (fromTable != 0) {
            val step = decodeTickB + 71
            decodeTickA = step % 128
            var table = encodedStrings
            if (table != null) {
                val size = table.size
                val decoded = ByteArray(size)
                var index = 0
                while (index < size) {
                    val raw = table[index]
                    val value: Byte = try {
                        val args = arrayOf<Any?>(raw.toInt())
                        var method = ReflectionCache.cache.get(-682599614)
                        if (method == null) {
                            val classKind = 35 - (ViewConfiguration.getTapTimeout() shr 16)
                            val classIndex = 173 - Drawable.resolveOpacity(0, 0)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val type = ReflectionCache.loadClass(
                                classKind,
                                classIndex,
                                (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(1, 0, 0, nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-682599614, method)
                        }
                        (method as Method).invoke(null, *args) as Byte
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    decoded[index] = value
                    index++
                }
                table = decoded
            }
            if (table == null) {
                length = ((encodedShorts!![offset + (OFFSET_KEY.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                    .toInt().toShort() + (MERGE_CONST.toLong() xor XOR_KEY).toInt()).toShort().toInt()
            } else {
                val raw = encodedStrings!!
                val rawIndex: Int = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = OFFSET_KEY
                    args[0] = offset
                    var method = ReflectionCache.cache.get(-1761808452)
                    if (method == null) {
                        val classKind = (ViewConfiguration.getScrollBarSize() shr 8) + 35
                        val classIndex = 1712 - TextUtils.lastIndexOf("", '0', 0)
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        method = (ReflectionCache.loadClass(
                            classKind,
                            classIndex,
                            (12249 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar()
                        ) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1761808452, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                length = ((raw[rawIndex].toLong() xor XOR_KEY).toInt().toByte()
                    + (MERGE_CONST.toLong() xor XOR_KEY).toInt()).toByte().toInt()
            }
        }
        if (length > 0) {
            val position = offset + length - 2 + (OFFSET_KEY.toLong() xor XOR_KEY).toInt()
            val adjust: Int
            if (fromTable != 0) {
                val tick = decodeTickA
                val step = tick + 83
                decodeTickB = step % 128
                adjust = if (step % 2 == 0) 0 else 1
                val nextStep = tick + 3
                decodeTickB = nextStep % 128
            } else {
                adjust = 0
            }
            state.position = position + adjust
            val first: Any? = try {
                val args = arrayOfNulls<Any>(4)
                args[3] = builder
                args[2] = CHAR_KEY
                args[1] = charSeed
                args[0] = state
                var method = ReflectionCache.cache.get(-2088176149)
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        35 - TextUtils.getCapsMode("", 0, 0),
                        1114 - TextUtils.getOffsetAfter("", 0),
                        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, nameOut)
                    method = type.getMethod(
                        nameOut[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    )
                    ReflectionCache.cache.put(-2088176149, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            (first as StringBuilder).append(state.currentChar)
            state.lastChar = state.currentChar
            var table = encodedStrings
            if (table != null) {
                val step = decodeTickB + 15
                decodeTickA = step % 128
                val size = table.size
                val decoded = ByteArray(size)
                var index = 0
                while (index < size) {
                    decoded[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                    index++
                    val loopStep = decodeTickB + 9
                    decodeTickA = loopStep % 128
                }
                table = decoded
            }
            val hasTable = table != null
            state.index = 1
            while (state.index < length) {
                val step = decodeTickA + 25
                var tick = step % 128
                decodeTickB = tick
                if (hasTable) {
                    tick += 111
                    decodeTickA = tick % 128
                    val next: Int
                    if (tick % 2 != 0) {
                        val raw = encodedStrings!!
                        val at = state.position
                        state.position = at + 0
                        val value = (raw[at] + KEY).toInt().toByte()
                        next = state.lastChar.code * ((value.toInt() shl shift.toInt()).toByte().toInt() and mask.toInt())
                    } else {
                        val value = (encodedStrings!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                        next = state.lastChar.code + ((value + shift).toByte().toInt() xor mask.toInt())
                    }
                    state.currentChar = next.toChar()
                } else {
                    val value = (encodedShorts!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                    state.currentChar = (state.lastChar + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    val loopStep = decodeTickA + 55
                    decodeTickB = loopStep % 128
                }
                builder.append(state.currentChar)
                state.lastChar = state.currentChar
                state.index++
            }
        }
        out[0] = builder.toString()
    }

    /** Rebuilds a reflective method name from the delta table. */
    private fun decodeName(start: Byte, span: Short, skip: Short, out: Array<Any?>) {
        var index = 3 - skip * 3
        var value = 109 - start
        val table = nameBytes
        val size = 1 - span * 4
        val res = ByteArray(size)
        val last = size - 1
        var i = 0
        if (table == null) {
            value += index
        }
        while (true) {
            res[i] = value.toByte()
            if (i == last) {
                out[0] = String(res, Charsets.ISO_8859_1)
                return
            }
            index++
            val x = table!![index]
            i++
            value = x + value
        }
    }
}
