/*
 * Declares a navigation destination whose Content shows ForgotEmailScreen, handing it the scope's
 * navigator and a back navigator that can return a String result. The route names are produced at
 * object initialisation by decodeString, which runs a 16-round pairwise mix over a char array
 * using four char keys and two static helpers looked up reflectively and cached in
 * ReflectionCache.methodCache. The helpers' method names come from decodeBytes, which reads the
 * shared encodedBytes array, so that field must be set before any lookup needs it.
 */
package com.pelvinex.android.vdca.app.destinations3

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.DestinationScopeWithNoDependencies
import com.pelvinex.android.vdca.app.forgotemail.ForgotEmailScreen
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import java.lang.reflect.Method

object ResultDestination : SignInPasswordDestination {

    /**
     * Read by decodeBytes starting at index 4*b+4. It is never null as initialised, so the null
     * branch in decodeBytes is not taken unless something assigns null.
     */
    @JvmField
    var encodedBytes: ByteArray? = byteArrayOf()
    /**
     * The four keys are used in pairs per round: keyC and keyA are XORed with a long constant and
     * cut to a Char before mixing, while keyD and keyB go to the helper unchanged.
     */
    private val keyA = '\uda07'
    private val keyB = '\u4678'
    private val keyC = '\ue1b9'
    private val keyD = '\uadb0'

    /**
     * View.MeasureSpec.getMode(0) is 0, so decodeString keeps at most 22 chars; an empty input
     * returns before that length is used.
     */
    private val baseRouteName = ResultDestination.decodeString("", View.MeasureSpec.getMode(0) + 22).intern()
    override val baseRoute = baseRouteName
    /**
     * No arguments are declared, so the full route equals the base route.
     */
    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val destinationsNavigator = this.destinationsNavigator
        // Typed to String, so the screen can only send String results back to the caller.
        val navigator: ResultBackNavigator<String> = resultBackNavigator<String>()
        ForgotEmailScreen(
            destinationsNavigator,
            navigator,
        )
    }

    private fun decodeString(param0: String?, param1: Int): String {
        if (param0.isNullOrEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        val param = param0!!.toCharArray()
        val state = DecodeState5()
        val block = CharArray(param.size)
        state.position = 0
        val j = 58224
        val array = CharArray(2)
        // Chars are taken two at a time; each pair goes through 16 rounds and is written back to
        // the same two positions in block.
        while (state.position < param.size) {
            array[0] = param[state.position]
            array[1] = param[state.position + 1]
            var v3 = j
            for (i in 0..15) {
                val right = array[1]
                val left = array[0]
                // Mixes the left char with the round value v3 and a key, then the helper derives
                // the new right char from the old right and these terms.
                val v4 = (left.code + v3) xor
                    ((left.code shl 4) + (keyC.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val v5 = left.code ushr 5
                array[1] = try {
                    val ops = arrayOf<Any>(right.code, v4, v5, keyD.code)
                    // Both rounds use cache key 430886635, so the reflective lookup runs once and
                    // later rounds reuse the cached Method.
                    var method = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        // The platform calls reduce to fixed values, for example Color.rgb(0,0,0)
                        // is 0xFF000000, so the first argument is 35. The other lookup sites reach
                        // the same three values by different expressions.
                        val owner = ReflectionCache.loadClass(
                            -16777181 - Color.rgb(0, 0, 0),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 1499,
                            (SystemClock.uptimeMillis().compareTo(0L) + 17036).toChar()
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeBytes(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, *ops) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps the helper's exceptions in InvocationTargetException,
                    // and this unwraps them so the caller sees the original.
                    throw e.cause ?: e
                }
                val first = array[0]
                // The second half-round uses the freshly computed right char, so these two steps
                // cannot swap order.
                val v6 = (array[1].code + v3) xor
                    ((array[1].code shl 4) + (keyA.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val v7 = array[1].code ushr 5
                array[0] = try {
                    val ops = arrayOf<Any>(first.code, v6, v7, keyB.code)
                    var method = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getEdgeSlop() shr 16),
                            1499 - View.MeasureSpec.getSize(0),
                            ((KeyEvent.getMaxKeyCode() shr 16) + 17037).toChar()
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeBytes(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, *ops) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // From 58224 the round value falls by 40503 each round, giving each of the 16
                // rounds a distinct v3.
                v3 -= 40503
            }
            block[state.position] = array[0]
            block[state.position + 1] = array[1]
            // looked-up helper taking the decode state; the loop relies on it to move state.position on
            try {
                val ops = arrayOf<Any>(state, state)
                var method = ReflectionCache.methodCache.get(665901706)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        TextUtils.indexOf("", '0', 0) + 36,
                        1499 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                        (Color.green(0) + 17037).toChar()
                    ) as Class<*>
                    method = owner.getMethod(decodeBytes(0, 0, 1), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(665901706, method)
                }
                (method as Method).invoke(null, *ops)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first param1 decoded chars are returned.
        return String(block, 0, param1)
    }

    private fun decodeBytes(a: Int, b: Byte, c: Byte): String {
        // With a = 0, size is 1 and last is 0, so the loop stores the starting value and returns
        // before reading encodedBytes.
        val size = 1 - a * 4
        var value = 104 - c
        var previous = b * 4 + 4
        val bytes = encodedBytes
        val arr = ByteArray(size)
        val last = size - 1
        var position = 0
        if (bytes == null) {
            previous++
            value = last + -value
        }
        while (true) {
            arr[position] = value.toByte()
            if (position == last) {
                return String(arr, Charsets.ISO_8859_1)
            }
            position++
            val step = bytes!![previous]
            previous++
            value += -step
        }
    }
}
