package com.pelvinex.android.vdca.app.payment2

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.device2.DeviceInfo2
import com.pelvinex.android.vdca.app.keys3.AccountService
import com.pelvinex.android.vdca.app.keys3.isReady
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method

class StringDecodingJob(
    private val sessionSource: DeviceInfo2,
    private val dataSource: AccountService
) {

    suspend fun runScoped(scope: CoroutineScope) {
        sessionSource.populate()

        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val length = (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 44
        HttpLogger.log(decode("", length).intern())

        dataSource.isReady()
    }

    private companion object {
        var DECODE_TABLE: ByteArray? = byteArrayOf()

        var DECODE_KEY = 0x87

        var keyC = '\ua2a7'

        var keyH = '\uc4cd'

        var keyJ = '\u7320'

        var keyB = '\u237f'
    }

    // Decodes pairs of chars over 16 rounds; each half-round is computed by a reflectively loaded method.
    private fun decode(encoded: String, length: Int): String {
        val chars = encoded.toCharArray()
        val state = DecodeState()
        val result = CharArray(chars.size)
        state.position = 0
        val buf = CharArray(2)
        while (state.position < chars.size) {
            var seed = 58224
            buf[0] = chars[state.position]
            buf[1] = chars[state.position + 1]
            var round = 0
            while (round < 16) {
                val right = buf[1]
                val left = buf[0]
                buf[1] = decryptor(
                    right.code,
                    (left.code + seed) xor ((left.code shl 4) + (keyH.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code),
                    left.code ushr 5,
                    keyJ.code
                )
                val mixed = buf[1]
                buf[0] = decryptor(
                    buf[0].code,
                    (mixed.code + seed) xor ((mixed.code shl 4) + (keyB.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code),
                    mixed.code ushr 5,
                    keyC.code
                )
                seed -= 40503
                round++
            }
            result[state.position] = buf[0]
            result[state.position + 1] = buf[1]
            advance(state)
        }
        return String(result, 0, length)
    }

    private fun decryptor(value: Int, mix: Int, shifted: Int, key: Int): Char {
        try {
            var method = ReflectionCache.methodCache.get(430886635)
            if (method == null) {
                val type = ReflectionCache.loadClass(
                    35 - Color.alpha(0),
                    ((Process.getThreadPriority(0) + 20) shr 6) + 1499,
                    (((Process.getThreadPriority(0) + 20) shr 6) + 17037).toChar()
                ) as Class<*>
                val name = decodeName(0, 0, 0)
                method = type.getMethod(name, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                ReflectionCache.methodCache.put(430886635, method)
            }
            return (method as Method).invoke(null, value, mix, shifted, key) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    // Moves the decode state on to the next pair of chars.
    private fun advance(state: DecodeState) {
        try {
            var method = ReflectionCache.methodCache.get(665901706)
            if (method == null) {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val type = ReflectionCache.loadClass(
                    (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 34,
                    1500 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                    (TextUtils.indexOf("", '0') + 17038).toChar()
                ) as Class<*>
                val low = (DECODE_KEY and 1).toByte()
                val high = (low - 1).toByte()
                val name = decodeName(low.toInt(), high.toShort(), high.toShort())
                method = type.getMethod(name, Any::class.java, Any::class.java)
                ReflectionCache.methodCache.put(665901706, method)
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    // Builds a method name from running sums over DECODE_TABLE.
    private fun decodeName(shift: Int, start: Short, count: Short): String {
        var value = 104 - shift
        val size = count * 3 + 1
        val table = DECODE_TABLE
        var index = 3 - start * 3
        val bytes = ByteArray(size)
        if (table == null) {
            value += size
        }
        var i = 0
        while (true) {
            bytes[i] = value.toByte()
            if (++i == size) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            index++
            value += table!![index]
        }
    }
}
