/*
 * Sends one request through ProvisioningService and logs a debug message chosen by the outcome.
 * One message covers Success or Accepted, a second covers any other result, and a third is used if
 * the request or its logging throws. Each message text is produced at runtime by decryptString.
 * That method rebuilds a character table through a method loaded by reflection and derives an
 * integer key from seed. It then maps each input element, last to first, through the table.
 * Reflected methods are kept in PayloadLoader.methodCache under fixed integer ids and are reused
 * after the first lookup. The companion's table, seed, flags and keyBytes are shared by every
 * instance.
 */
package com.pelvinex.android.vdca.app.address

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.ProvisionCursor
import com.pelvinex.android.vdca.app.logging.DebugLog as Logger
import com.pelvinex.android.vdca.app.data.ProvisioningService
import com.pelvinex.android.vdca.app.pin4.ServiceLocator
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as PayloadLoader
import com.pelvinex.android.vdca.app.result.RequestResult
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method

internal class ProvisionTask(
    private val input: String
) {
    suspend fun execute(scope: CoroutineScope) {
        try {
            // A new service is built on every call from the ServiceLocator's API client and
            // session manager, and the task's input string is the only payload sent.
            val service = ProvisioningService(ServiceLocator.provideApiClient(), ServiceLocator.provideSessionManager())
            val result = service.request(input)

            // Success and Accepted both count as success; any other RequestResult takes the second
            // log branch.
            val success = when (result) {
                is RequestResult.Success -> true
                is RequestResult.Accepted -> true
                else -> false
            }

            if (success) {
                val output = arrayOfNulls<Any>(1)
                // A minimum fling velocity below 65536 shifts right by 16 to 0, so the key id
                // passed here is 127.
                decryptString("", null, null, 127 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), output)
                Logger.debug(SessionHelper.getLogTag(), (output[0] as String).intern())
            } else {
                val output = arrayOfNulls<Any>(1)
                // A process id below 4194304 shifts right by 22 to 0, which again gives a key id
                // of 127.
                decryptString("", null, null, 127 - (Process.myPid() shr 22), output)
                Logger.debug(SessionHelper.getLogTag(), (output[0] as String).intern())
            }
        } catch (e: Exception) {
            // This call sits outside any try, so an exception while building the error message
            // propagates out of execute.
            val output = arrayOfNulls<Any>(1)
            decryptString("", null, null, 127 - TextUtils.getOffsetBefore("", 0), output)
            Logger.debug(SessionHelper.getLogTag(), (output[0] as String).intern())
        }
    }
    companion object {

        /**
         * Table that decryptString passes through the reflected codec on each call before indexing
         * into it.
         */
        private var charTable: CharArray? = charArrayOf()
        /**
         * Input to the reflected key method, whose result is subtracted from every looked-up
         * character.
         */
        private var seed = 904479421
        const val keyLength = 193
        /**
         * When usePrimary is true, decoding reads dataBytes. When it is false, useReversed chooses
         * between the keyInput characters and the indices array.
         */
        private var usePrimary = true
        private var useReversed = true
        /**
         * Source bytes for buildKey, which reads them from sourceIndex onward.
         */
        var keyBytes: ByteArray? = byteArrayOf()

        // Builds the name of the codec method from keyBytes; the result is stored in output[0].
        private fun buildKey(
            indexSeed: Byte,
            valueSeed: Byte,
            lengthSeed: Int,
            output: Array<Any?>
        ) {
            val source = keyBytes
            // With all seeds zero, as decryptString calls it, value starts at 71, sourceIndex at 4
            // and size at 1. Last is then 0, so one byte is stored and the method returns before
            // reading any source byte.
            var value = 71 - valueSeed * 4
            var sourceIndex = 4 - indexSeed * 2
            val size = lengthSeed * 3 + 1
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            if (source == null) {
                val next = sourceIndex + 1
                value = sourceIndex + value
                sourceIndex = next
            }
            // Each pass writes the running value as a byte and then adds the next source byte to
            // it. The loop stops after size bytes, so it reads size - 1 source bytes.
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    // The high-byte String constructor with 0 maps each byte to a char in 0..255
                    // instead of decoding through a charset.
                    output[0] = java.lang.String(result, 0).toString()
                    return
                }
                val current = source!![sourceIndex]
                sourceIndex++
                value = current + value
            }
        }

        // Decodes an obfuscated string through the runtime-loaded codec; the result is stored in output[0].
        private fun decryptString(
            data: String?,
            indices: IntArray?,
            keyInput: String?,
            keyId: Int,
            output: Array<Any?>
        ) {
            // Which input is used depends on the flags, and only the one selected is dereferenced
            // below.
            val keyChars = keyInput?.toCharArray()
            val dataBytes = data?.toByteArray(charset(""))
            val cursor = ProvisionCursor()
            var table = charTable
            // The decoded table lives only in the local variable, so charTable itself keeps its
            // original entries and is reprocessed on every call.
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                for (index in 0 until length) {
                    val current = table[index]
                    val decodedChar = try {
                        // The codec method is taken from the cache or loaded by class id, with its
                        // name built by buildKey. It is then stored under the same key for later
                        // characters and calls.
                        val method = PayloadLoader.methodCache[759987564] ?: run {
                            val codecClass = PayloadLoader.loadClass(
                                35 - ImageFormat.getBitsPerPixel(0),
                                Color.red(0) + 1570,
                                ExpandableListView.getPackedPositionGroup(0L).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            buildKey(0, 0, 0, name)
                            codecClass.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                .also { PayloadLoader.methodCache[759987564] = it }
                        }
                        (method as Method).invoke(null, current.code) as Char
                    } catch (thrown: Throwable) {
                        // Reflection wraps errors in InvocationTargetException; rethrowing the
                        // cause surfaces the underlying exception to the caller.
                        throw thrown.cause ?: thrown
                    }
                    decoded[index] = decodedChar
                }
                table = decoded
            }
            val currentSeed = seed
            // The seed is read once before the reflected call, so every character in this call
            // uses the same key.
            val key = try {
                val method = PayloadLoader.methodCache[-395127224] ?: (PayloadLoader.loadClass(
                    33 - ImageFormat.getBitsPerPixel(0),
                    SystemClock.currentThreadTimeMillis().compareTo(-1L) + 1782,
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    .also { PayloadLoader.methodCache[-395127224] = it }
                (method as Method).invoke(null, currentSeed) as Int
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
            // All three paths read their input last to first, turn each element into a table index
            // with keyId, and subtract key from the char found. With keyId 127, an index value of
            // 130 on the indices path reads table[3].
            if (!usePrimary) {
                if (useReversed) {
                    cursor.length = keyChars!!.size
                    val decoded = CharArray(cursor.length)
                    cursor.position = 0
                    while (cursor.position < cursor.length) {
                        // This loop never increments cursor.position itself. It relies on the
                        // reflected method, invoked with the cursor, to advance it.
                        decoded[cursor.position] =
                            (table!![keyChars[cursor.length - 1 - cursor.position].code - keyId].code - key).toChar()
                        try {
                            val method = PayloadLoader.methodCache[864139522] ?: (PayloadLoader.loadClass(
                                35 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                Color.red(0) + 1852,
                                ExpandableListView.getPackedPositionType(0L).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                .also { PayloadLoader.methodCache[864139522] = it }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (thrown: Throwable) {
                            throw thrown.cause ?: thrown
                        }
                    }
                    output[0] = String(decoded)
                    return
                }
                cursor.length = indices!!.size
                val decoded = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    decoded[cursor.position] =
                        (table!![indices[cursor.length - 1 - cursor.position] - keyId].code - key).toChar()
                    // Only this path advances the cursor directly, without a reflected call per
                    // character.
                    cursor.position++
                }
                output[0] = String(decoded)
                return
            }
            cursor.length = dataBytes!!.size
            val decoded = CharArray(cursor.length)
            cursor.position = 0
            while (cursor.position < cursor.length) {
                // Bytes are signed, and keyId is added here rather than subtracted, so a byte of
                // -3 with keyId 127 reads table[124].
                decoded[cursor.position] =
                    (table!![dataBytes[cursor.length - 1 - cursor.position] + keyId].code - key).toChar()
                try {
                    val method = PayloadLoader.methodCache[864139522] ?: (PayloadLoader.loadClass(
                        36 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                        -16775364 - Color.rgb(0, 0, 0),
                        TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        .also { PayloadLoader.methodCache[864139522] = it }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
            }
            // The result goes into output[0] rather than being returned, which is how execute
            // reads it.
            output[0] = String(decoded)
        }
    }
}
