/*
 * Responds to a token refresh by logging warnings and, when ActivityTracker has a current
 * activity, showing SessionTimeoutDialog on that activity's UI thread. All three log messages come
 * from decrypt, which runs a per-character key schedule over two key arrays. Its helper methods
 * are found by reflection once and then kept in ReflectionCache.methodCache, and decodeName
 * rebuilds their names from nameData. The keys and shifts passed to decrypt are computed at call
 * time from platform queries.
 */
package com.pelvinex.android.vdca.app.controller

import android.app.Activity
import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.cipher.Row
import com.pelvinex.android.vdca.app.address.ActivityTracker
import com.pelvinex.android.vdca.app.gateway.SessionTimeoutDialog
import java.lang.reflect.Method

@Suppress("NestedLambdaShadowedImplicitParameter", "ObjectPropertyName")
object RefreshTokens : () -> Unit {

    @JvmField
    val nameData: ByteArray = byteArrayOf()

    @JvmField
    val nameSeed: Int = 78

    /**
     * These four constants only feed the final XOR that produces each output char in decrypt.
     */
    private const val KEY_LONG = -1713044968833671453L
    private const val KEY_INT = -583313992
    private const val KEY_CHAR = '\u55b8'
    private const val KEY_MASK = 0x4be1c877dd3b55b8L

    override operator fun invoke() {
        refreshTokens()
    }

    fun refreshTokens() {
        val tag = CentralController.tag
        val refreshKey = ((ViewConfiguration.getWindowTouchSlop() shr 8) + 3062).toChar()
        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        // The three-way comparison turns the degree value into -1, 0 or 1 before it is subtracted
        // from the base shift.
        val refreshShift = -481068753 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1)
        LogUtil.printWarning(tag, decrypt("", refreshKey, refreshShift, "", "").intern())

        // With no tracked activity, only the first warning is logged and no dialog is shown.
        ActivityTracker.currentActivity?.let { currentActivity ->

            val dialogTag = CentralController.tag
            val elapsedCpuTime = Process.getElapsedCpuTime()
            val dialogKey = (4043 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar()
            val dialogShift = 1442283413 - (ViewConfiguration.getScrollBarSize() shr 8)
            LogUtil.printWarning(dialogTag, decrypt("", dialogKey, dialogShift, "", "").intern())
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise, so the dialog is always built on the UI thread.
            currentActivity.runOnUiThread { showRefreshMessage(currentActivity) }
        }
    }

    private fun showRefreshMessage(context: Activity) {
        val tag = CentralController.tag
        val length = PointF.length(0.0f, 0.0f)
        val messageKey = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val messageShift = -925992363 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
        LogUtil.printWarning(tag, decrypt("", messageKey, messageShift, "", "").intern())
        SessionTimeoutDialog.show(context)

    }

    // Decodes an obfuscated string; the key schedule steps run through reflectively resolved helpers.
    private fun decrypt(firstKey: String, firstKeyMask: Char, secondKeyShift: Int, secondKey: String, cipherText: String): String {
        val text = cipherText.toCharArray()
        val secondSource = secondKey.toCharArray()
        val firstSource = firstKey.toCharArray()
        val state = Row()
        val first = CharArray(firstSource.size)
        val second = CharArray(secondSource.size)
        System.arraycopy(firstSource, 0, first, 0, firstSource.size)
        System.arraycopy(secondSource, 0, second, 0, secondSource.size)
        // Only first[0] and second[2] are altered, so first needs at least one char and second at
        // least three.
        first[0] = (first[0].code xor firstKeyMask.code).toChar()
        second[2] = (second[2].code + secondKeyShift).toChar()
        val output = CharArray(text.size)
        // Row carries the loop index in position, and the loop reads its result field after the
        // three-argument helper call.
        state.position = 0
        while (state.position < text.size) {
            val keyIndex = try {
                // Each helper Method is resolved on first use and stored under a fixed integer
                // key, so later rounds and later calls skip class loading and lookup.
                var method = ReflectionCache.methodCache[604072804]
                if (method == null) {
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val type = ReflectionCache.loadClass(
                            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 34,
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 540,
                            ExpandableListView.getPackedPositionType(0L).toChar()
                    ) as Class<*>
                    val nameStart = nameData[0]
                    val nameLength = (nameStart - 1).toByte()
                    method = type.getMethod(decodeName(nameStart.toInt(), nameLength, nameLength.toInt()), Any::class.java)
                    ReflectionCache.methodCache[604072804] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps a thrown exception in InvocationTargetException; rethrowing
                // the cause hands the helper's own exception to the caller, and other failures
                // pass through unchanged.
                throw e.cause ?: e
            }
            // keyIndex chooses the char of second used in the step, while swapIndex chooses the
            // slot of both arrays rewritten below.
            val swapIndex = try {
                var method = ReflectionCache.methodCache[-848850641]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                            View.combineMeasuredStates(0, 0) + 35,
                            Color.rgb(0, 0, 0) + 16779068,
                            (MotionEvent.axisFromString("") + 1).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methodCache[-848850641] = method
                }
                (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // position % 4 cycles over the first four chars of first, so position 6 reads
            // first[2].
            val stepKey = first[state.position % 4].code * 32718
            val stepChar = second[keyIndex]
            try {
                var method = ReflectionCache.methodCache[615826438]
                if (method == null) {
                    val pressedStateShift = 35 - (ViewConfiguration.getPressedStateDuration() shr 16)
                    val gidOffset = 1008 - Process.getGidForName("")
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val type = ReflectionCache.loadClass(
                            pressedStateShift,
                            gidOffset,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                    ) as Class<*>
                    // Unlike the first lookup, all three decodeName arguments here are nameData[0]
                    // - 1.
                    val nameStart = (nameData[0] - 1).toByte()
                    method = type.getMethod(decodeName(nameStart.toInt(), nameStart, nameStart.toInt()),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[615826438] = method
                }
                (method as Method).invoke(null, state, stepKey, stepChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val swapKey = first[swapIndex].code * 32718
            val swapChar = second[keyIndex]
            val swapped = try {
                var method = ReflectionCache.methodCache[-180882360]
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                            (Process.myTid() shr 22) + 34,
                            Color.alpha(0) + 69,
                            (54458 - View.resolveSize(0, 0)).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-180882360] = method
                }
                (method as Method).invoke(null, swapKey, swapChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Both arrays change at the same swapIndex, so each round rewrites one slot of each,
            // and later rounds read the new values.
            second[swapIndex] = swapped
            first[swapIndex] = state.result
            val position = state.position
            val source = text[state.position]
            // The final toInt().toChar() keeps only the low 16 bits, and the KEY_CHAR term is also
            // cut to 16 bits by its own toChar.
            output[position] = ((first[swapIndex].code xor source.code).toLong() xor
                    (KEY_LONG xor KEY_MASK) xor
                    (KEY_INT.toLong() xor KEY_MASK).toInt().toLong() xor
                    (KEY_CHAR.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
            // The loop stops when position reaches text.size, so after key setup an empty
            // cipherText returns an empty string without calling any helper.
            state.position++
        }
        return String(output)
    }

    // Rebuilds a reflective method name from nameData.
    private fun decodeName(start: Int, offset: Byte, length: Int): String {
        // index starts at 4 - offset * 3 and rises by one per byte, so each call reads one run of
        // consecutive nameData entries; offset 1 starts at index 1.
        var index = 4 - offset * 3
        var value = start + 97
        // For length 2, size is 7: the first byte is start + 97, and each later byte subtracts the
        // next nameData entry from the running value.
        val size = length * 3 + 1
        val bytes = ByteArray(size)
        val last = size - 1
        var position = 0
        while (true) {
            // Each store keeps only the low eight bits of value, while the subtraction stays in
            // Int.
            bytes[position] = value.toByte()
            if (position == last) {
                // ISO-8859-1 maps every byte to exactly one char, so the name is size characters
                // long.
                return String(bytes, Charsets.ISO_8859_1)
            }
            position++
            value -= nameData[index]
            index++
        }
    }
}
