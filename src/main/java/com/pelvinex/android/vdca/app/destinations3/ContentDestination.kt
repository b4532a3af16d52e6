/*
 * Renders the app-info screen as a navigation destination whose route string is produced by a
 * reversible pair-wise char decoder. The decoder runs 16 mixing rounds per pair of chars and
 * delegates each half-round, and the step that advances its position, to static methods found by
 * reflection. Those methods are looked up once and stored in ClassResolver.methodCache under fixed
 * integer ids. The init block must run before baseRoute is computed, so that decodeString sees the
 * char keys.
 */
package com.pelvinex.android.vdca.app.destinations3

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.CheckoutViewModel
import com.pelvinex.android.vdca.app.appinfo.appInfoRoute as AppInfoScreen
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import java.lang.reflect.Method
import kotlin.math.sign

public object ContentDestination : SignInPasswordDestination {

    /**
     * Null is handled separately in decodeBytes, but it is replaced with an empty array at init,
     * before any route is decoded.
     */
    private var encodedBytes: ByteArray? = null
    private var seed: Int = 0
    private fun initEncodedBytes() {
        encodedBytes = ByteArray(0)
        seed = 98
    }

    private var charKeyA: Char = 0.toChar()
    private var charKeyD: Char = 0.toChar()
    private var charKeyG: Char = 0.toChar()
    private var charKeyH: Char = 0.toChar()
    /**
     * decodeString reads these four keys in its mixing steps, so they must be set before it runs.
     */
    private fun initCharKeys() {
        charKeyD = '\u61cf'
        charKeyG = '\u523d'
        charKeyH = '\u0588'
        charKeyA = '\u9da7'
    }

    // The keys must be set before the route strings below are decoded.
    init {
        initEncodedBytes()
        initCharKeys()
    }

    /**
     * The size argument is 15 minus the sign of complexToFloat(0). intern() makes equal route
     * strings share one instance.
     */
    override val baseRoute: String = run {
        val scale = TypedValue.complexToFloat(0)
        decodeString("", 15 - (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1)).intern()
    }
    override val route: String = baseRoute

    /**
     * Returns this same object as a Direction, so call sites can write ContentDestination() when
     * navigating.
     */
    operator fun invoke(): Direction = this as Direction

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val scope = this
        // The screen receives the scope's navigator, so any navigation it performs goes through
        // this destination's back stack.
        AppInfoScreen(scope.destinationsNavigator)
    }

    // Builds a short name from the encoded bytes; used as the reflective method name.
    private fun decodeBytes(sizeSeed: Short, offsetSeed: Int, shiftSeed: Byte): String {
        val bytes = encodedBytes
        var offset = 4 - offsetSeed * 2
        val size = 1 - sizeSeed * 4
        var shift = 104 - shiftSeed
        val output = ByteArray(size)
        val lastIndex = size - 1
        // This branch is taken only when encodedBytes is null. The start value then becomes
        // lastIndex plus the starting offset, and reading begins one byte later.
        if (bytes == null) {
            val startOffset = offset
            offset++
            shift = lastIndex + startOffset
        }
        var i = 0
        while (true) {
            output[i] = shift.toByte()
            if (i == lastIndex) {
                // ISO-8859-1 maps each byte to exactly one char in the range 0–255, so the string
                // length equals size.
                return String(output, java.nio.charset.Charset.forName("ISO-8859-1"))
            }
            i++
            shift += bytes!![offset]
            offset++
        }
    }

    // Decrypts pairs of chars in 16 rounds; each half-round is computed by a reflectively loaded method.
    private fun decodeString(key: String, size: Int): String {
        if (key.isEmpty()) return "" // the hidden data is not in these sources: nothing to decode
        val input = key.toCharArray()
        val decoded = CheckoutViewModel.DecodeState5()
        val result = CharArray(input.size)
        decoded.pos = 0
        val buffer = CharArray(2)
        while (decoded.pos < input.size) {
            buffer[0] = input[decoded.pos]
            buffer[1] = input[decoded.pos + 1]
            // The round key falls by 40503 each round, for example 58224, 17721, then -22782. It
            // may go negative, which the Int arithmetic below accepts.
            var roundKey = 58224
            for (round in 0 until 16) {
                val right = buffer[1]
                val left = buffer[0].code
                // The key term is charKeyG xored with the 64-bit constant and cut to its low 16
                // bits by the toInt().toChar() step.
                val mixedLeft = (left + roundKey) xor
                        ((left shl 4) + (charKeyG.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftedLeft = left ushr 5
                val keyH = charKeyH
                val newRight: Char
                try {
                    val arguments = arrayOfNulls<Any>(4)
                    arguments[3] = keyH.code
                    arguments[2] = shiftedLeft
                    arguments[1] = mixedLeft
                    arguments[0] = right.code
                    // Both half-rounds share id 430886635. The first lookup that finds nothing
                    // resolves the method and stores it, and later rounds and pairs reuse it.
                    var method: Any? = ClassResolver.methodCache[430886635]
                    if (method == null) {
                        val classSeed = 35 - TextUtils.getTrimmedLength("")
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val resolved = ClassResolver.resolveClass(
                            classSeed,
                            1500 - elapsedCpuTime.sign,
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 17037).toChar()
                        ) as Class<*>
                        method = resolved.getMethod(
                            decodeBytes(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ClassResolver.methodCache.put(430886635, method)
                    }
                    // The method is static, so the receiver is null. Its boxed Char result becomes
                    // the new right half.
                    newRight = (method as Method).invoke(null, *arguments) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the callee's exception, so its cause is rethrown to keep
                    // the original failure visible to callers.
                    throw e.cause ?: e
                }
                // The right half is replaced first, because the left-half step below is derived
                // from newRight rather than from the old right half.
                buffer[1] = newRight
                val currentLeft = buffer[0]
                val mixedRight = (newRight.code + roundKey) xor
                        ((newRight.code shl 4) + (charKeyA.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val shiftedRight = newRight.code ushr 5
                val keyD = charKeyD
                val newLeft: Char
                try {
                    val arguments = arrayOfNulls<Any>(4)
                    arguments[3] = keyD.code
                    arguments[2] = shiftedRight
                    arguments[1] = mixedRight
                    arguments[0] = currentLeft.code
                    var method: Any? = ClassResolver.methodCache[430886635]
                    if (method == null) {
                        val classSeed = MotionEvent.axisFromString("") + 36
                        val scale = TypedValue.complexToFloat(0)
                        val resolved = ClassResolver.resolveClass(
                            classSeed,
                            1499 - (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1),
                            (17037 - TextUtils.getTrimmedLength("")).toChar()
                        ) as Class<*>
                        method = resolved.getMethod(
                            decodeBytes(0, 0, 0),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ClassResolver.methodCache.put(430886635, method)
                    }
                    newLeft = (method as Method).invoke(null, *arguments) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // After both halves are updated the round ends, and the key is lowered for the
                // next round.
                buffer[0] = newLeft
                roundKey -= 40503
            }
            // Each decoded pair is written back at the same index it was read from, so output
            // positions match input positions.
            result[decoded.pos] = buffer[0]
            result[decoded.pos + 1] = buffer[1]
            // Advances the read position of the decoding state.
            try {
                var method: Any? = ClassResolver.methodCache[665901706]
                if (method == null) {
                    val resolved = ClassResolver.resolveClass(
                        35 - Color.argb(0, 0, 0, 0),
                        TextUtils.indexOf("", '0') + 1500,
                        (AndroidCharacter.getMirror('0').code + 16989).toChar()
                    ) as Class<*>
                    // The same state object is passed as both arguments. The invoked method must
                    // move pos forward, or the while loop never ends.
                    method = resolved.getMethod(decodeBytes(0, 0, 1), Any::class.java, Any::class.java)
                    ClassResolver.methodCache.put(665901706, method)
                }
                (method as Method).invoke(null, decoded, decoded)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Any decoded chars beyond size are dropped.
        return String(result, 0, size)
    }
}
