/*
 * Builds two navigation graphs when the object is first accessed, taking their route names from
 * strings produced by decodeString. decodeString runs a 16-round cipher over pairs of chars. The
 * round function and the step to the next pair are methods found by reflection, cached in
 * ReflectionCache.methodCache, and named by strings that decodeBytes expands from encodedBytes.
 * initChars must run before the first decode, because the round keys start as zero chars. graph
 * lists six destinations and starts at RouteDestination2, and root starts at graph.
 */
package com.pelvinex.android.vdca.app.actionicons

import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.navigation.NavGraph2 as FlowNavGraph
import com.pelvinex.android.vdca.app.navigation2.ArgsDestinationSpec
import com.pelvinex.android.vdca.app.navigation2.DisputeDestination
import com.pelvinex.android.vdca.app.navigation2.RouteDestination
import com.pelvinex.android.vdca.app.navigation2.RouteDestination2
import com.pelvinex.android.vdca.app.navigation2.ResultDestination
import com.pelvinex.android.vdca.app.navigation2.ScreenDestination
import com.pelvinex.android.vdca.app.navigation2.TransactionReviewDestination
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

object StringTable {
    // Difference table from which the reflective method names are built.
    @JvmField
    var encodedBytes: ByteArray? = byteArrayOf()

    // Masked to pick the name of the pair-advance method.
    @JvmField
    var decodeKey: Int = 0x2b

    // Round keys of the pair cipher.
    private var key0: Char = '\u0000'
    private var key1: Char = '\u0000'
    private var key2: Char = '\u0000'
    private var key3: Char = '\u0000'

    // Navigation graph of the destinations below.
    private val graph: FlowNavGraph

    // Root graph: holds the navigation graph above as its only nested graph.
    val root: FlowNavGraph

    /**
     * The order matters: the keys are set first, then graph is built, and root comes last because
     * it takes graph as both its start and its nested graph.
     */
    init {
        initChars()
        val routeOut = arrayOfNulls<Any>(1)
        // The length argument is 4 for any tap timeout below 65536 ms, because the shift by 16
        // then yields 0.
        decodeString("", (ViewConfiguration.getTapTimeout() shr 16) + 4, routeOut)
        // Interning makes equal route strings share one canonical instance.
        graph = FlowNavGraph((routeOut[0] as String).intern(), RouteDestination2, listOf<ArgsDestinationSpec<*>>(
            DisputeDestination, ScreenDestination, RouteDestination,
            RouteDestination2, TransactionReviewDestination, ResultDestination))
        val rootOut = arrayOfNulls<Any>(1)
        // normalizeMetaState(0) returns 0 when no meta bits are set, so the length here is also 4.
        decodeString("", 4 - KeyEvent.normalizeMetaState(0), rootOut)
        root = FlowNavGraph((rootOut[0] as String).intern(), graph, emptyList(), listOf(graph))
    }

    // Public accessor for the navigation graph.
    fun getGraph(): FlowNavGraph {
        return graph
    }

    // Decrypts the input two chars at a time with a 16-round TEA-style cipher; the round
    // function and the step to the next pair come from a class resolved at runtime.
    private fun decodeString(
        input: String?,
        length: Int,
        output: Array<Any?>
    ) {
        // A null input throws here. The loop reads position + 1, so the input is consumed two
        // chars per pass.
        val charBuffer = input!!.toCharArray()
        val stateBuffer = DecodeState5()
        val decodedChars = CharArray(charBuffer.size)

        stateBuffer.position = 0
        val pairBuffer = CharArray(2)

        while (stateBuffer.position < charBuffer.size) {
            pairBuffer[0] = charBuffer[stateBuffer.position]
            pairBuffer[1] = charBuffer[stateBuffer.position + 1]
            // sum is an Int that drops by 40503 each round, so it runs 58224, then 17721, then
            // -22782, and so on.
            var sum = 58224

            for (i in 0 until 16) {
                val currentChar = pairBuffer[1]
                val firstCharOrd = pairBuffer[0].code
                // key0 is combined with the 64-bit constant and truncated to Int, and then to
                // Char, so only its low 16 bits enter the mix.
                val firstMix = (firstCharOrd + sum) xor
                        ((firstCharOrd shl 4) + (key0.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val firstShift = firstCharOrd ushr 5
                val checked = try {
                    // Both halves of a round share cache id 430886635, so after the first lookup
                    // the resolveClass arguments are never evaluated again.
                    var method = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        val cipherClass = ReflectionCache.resolveClass(
                            Process.getElapsedCpuTime().sign + 34,
                            1499 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 17037).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, -1, nameOut)
                        method = cipherClass.getMethod(nameOut[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, currentChar.code, firstMix, firstShift, key1.code) as Char
                } catch (throwable: Throwable) {
                    // Reflection wraps the callee's exception in InvocationTargetException, and
                    // this line rethrows the callee's own exception instead.
                    throw (throwable.cause ?: throwable)
                }
                // The second half must use this updated second char, so the two halves cannot be
                // swapped.
                pairBuffer[1] = checked
                val firstChar = pairBuffer[0]
                val secondMix = (checked.code + sum) xor
                        ((checked.code shl 4) + (key2.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                val secondShift = checked.code ushr 5
                pairBuffer[0] = try {
                    var method = ReflectionCache.methodCache.get(430886635)
                    if (method == null) {
                        val cipherClass = ReflectionCache.resolveClass(
                            35 - TextUtils.getTrimmedLength(""),
                            TextUtils.indexOf("", '0') + 1500,
                            (Process.getElapsedCpuTime().sign + 17036).toChar()) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, -1, nameOut)
                        method = cipherClass.getMethod(nameOut[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(430886635, method)
                    }
                    (method as Method).invoke(null, firstChar.code, secondMix, secondShift, key3.code) as Char
                } catch (throwable: Throwable) {
                    throw (throwable.cause ?: throwable)
                }
                sum -= 40503
            }

            // After 16 rounds, the pair is written back to the same two positions it was read
            // from.
            decodedChars[stateBuffer.position] = pairBuffer[0]
            decodedChars[stateBuffer.position + 1] = pairBuffer[1]
            // The reflected two-argument method receives the state object twice. It must move
            // position forward, or the while loop never ends.
            try {
                var method = ReflectionCache.methodCache.get(665901706)
                if (method == null) {
                    val stateClass = ReflectionCache.resolveClass(
                        35 - View.MeasureSpec.getMode(0),
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 1499,
                        (17037 - View.resolveSizeAndState(0, 0, 0)).toChar()) as Class<*>
                    // With the default decodeKey of 0x2b, masking with 5 gives 1. That makes
                    // nameLength 0, so decodeBytes builds a one-char name without reading
                    // encodedBytes.
                    val nameBase = (decodeKey and 5).toByte()
                    val nameLength = (nameBase - 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeBytes(nameBase.toShort(), nameLength, (nameLength - 1).toByte().toInt(), nameOut)
                    method = stateClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(665901706, method)
                }
                (method as Method).invoke(null, stateBuffer, stateBuffer)
            } catch (throwable: Throwable) {
                throw (throwable.cause ?: throwable)
            }
        }

        // Only the first length chars are kept, so any trailing decoded chars are dropped.
        output[0] = String(decodedChars, 0, length)
    }

    /**
     * key0 and key2 enter the mixes computed in decodeString, while key1 and key3 are passed to
     * the reflected round method.
     */
    private fun initChars() {
        key3 = '\u4d79'
        key0 = '\u00e6'
        key1 = '\u9ddb'
        key2 = '\uaa85'
    }

    // Builds a string from a start value and the running differences in encodedBytes.
    private fun decodeBytes(xorKey: Short, length: Byte, offset: Int, out: Array<Any?>) {
        // index is incremented before each read, so the first byte read is source[offset + 5], for
        // example source[4] when offset is -1.
        var index = offset + 4
        var xorVal = 104 - xorKey
        // A length of 3 gives 7 output bytes, which needs 6 bytes read from source.
        val arrSize = length * 2 + 1
        val source = encodedBytes
        val arr = ByteArray(arrSize)

        val iterator = arrSize - 1
        var counter = 0

        // A null table changes the start value. After that, only a zero length returns before the
        // non-null assertion in the loop is reached.
        if (source == null) xorVal = -xorVal + index

        while (true) {
            arr[counter] = xorVal.toByte()
            index++
            if (counter == iterator) {
                // Each byte becomes the char with the same low eight bits.
                out[0] = String(arr, Charsets.ISO_8859_1)
                return
            }
            // Each next byte is the previous one minus the table byte, truncated to 8 bits when
            // stored.
            xorVal = -source!![index] + xorVal
            counter++
        }
    }
}
