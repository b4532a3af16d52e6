/*
 * Fetches a page of transactions for one user's payment instrument and forwards caller-supplied
 * query parameters to the data provider. fetchTransactions builds the relative path and the
 * absolute endpoint, and gets a decoded string from the companion's decode routine. It creates the
 * request through RequestFactory and executes it with a TransactionListToken type so the body
 * parses as TransactionPage. decode produces one output char per data char, mixing each through a
 * seed array, a table, four reflectively resolved helper methods cached in ReflectionCache, and
 * three companion keys. All companion counters and keys are static and shared across instances and
 * calls.
 */
package com.pelvinex.android.vdca.app.payments

import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.actions.TransactionPage
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.cipher.CharDecodeState
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The constructor arguments go to RequestHeaders, which supplies environmentConfig and
 * dataProvider.
 */
class TransactionQuery(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration,
) : RequestHeaders(environmentConfig, httpConfig) {
    suspend fun fetchTransactions(
        userId: String,
        paymentInstrumentId: String,
        queryParams: Map<String, String>,
    ): ApiResponse<TransactionPage> {
        // This relative path has the same shape as the balance path but ends in "/transactions";
        // the absolute form is baseUrl plus this path.
        val targetUrl =
            "/" + environmentConfig.apiProductPath +
                "/apps/" + environmentConfig.externalAppId +
                "/users/" + userId +
                "/paymentInstruments/" + paymentInstrumentId +
                "/transactions"
        val endpoint = Endpoint(environmentConfig.baseUrl + targetUrl)
        // mask and shift are fixed values computed from platform calls on zero or empty inputs.
        // mask is XORed into seed[0], and the low 16 bits of shift are added to table[2].
        val mask = (45072 - View.MeasureSpec.getMode(0)).toChar()
        val shift = -1134224057 - TextUtils.indexOf("", "")
        val decoded = arrayOfNulls<Any>(1)
        decode("", mask, shift, "", "", decoded)
        // The decoded string is interned and passed to RequestFactory along with the relative
        // path.
        val requestObj = RequestFactory.createHttpRequest(this, (decoded[0] as String).intern(), targetUrl)
        // queryParams are forwarded unchanged, and TransactionListToken supplies the erased
        // TransactionPage type for parsing.
        val response = dataProvider.execute<TransactionPage>(
            endpoint,
            requestObj,
            queryParams,
            TransactionListToken().type,
        )
        // fetchCount becomes (fetchTurn + 101) mod 128; with fetchTurn at 1 that is 102.
        fetchCount = (fetchTurn + 101) % 128
        return response
    }

    companion object {
        /**
         * decodeName reads this as differences between consecutive output bytes.
         */
        var encodedBytes = ByteArray(0)
        var encodedSeed = 222
        private var decodeCount = 0
        private var decodeTurn = 1
        private var fetchCount = 0
        private var fetchTurn = 1
        /**
         * dataKey, outputKey and charKey are each XORed with the same 64-bit constant before they
         * enter the output mixing.
         */
        private var dataKey = 3795347572157117196L
        private var outputKey = -583313992
        private var charKey = '\u55b8'

        // Rebuilds an obfuscated string and stores it in out[0].
        private fun decode(
            seedText: String?,
            mask: Char,
            shift: Int,
            tableText: String?,
            dataText: String?,
            out: Array<Any?>,
        ) {
            // decodeCount advances only when dataText is non-null.
            val data: CharArray?
            if (dataText != null) {
                data = dataText.toCharArray()
                decodeCount = (decodeTurn + 81) % 128
            } else {
                data = null
            }
            val tableChars = tableText?.toCharArray()
            val seedChars: CharArray?
            if (seedText != null) {
                decodeTurn = (decodeCount + 79) % 128
                seedChars = seedText.toCharArray()
            } else {
                seedChars = null
            }
            val state = CharDecodeState()
            // seedText, tableText and dataText must all be non-null; the !! assertions throw
            // NullPointerException otherwise.
            val seedLength = seedChars!!.size
            val seed = CharArray(seedLength)
            val tableLength = tableChars!!.size
            val table = CharArray(tableLength)
            // Working copies are made because seed and table are overwritten entry by entry in the
            // loop.
            System.arraycopy(seedChars, 0, seed, 0, seedLength)
            System.arraycopy(tableChars, 0, table, 0, tableLength)
            // seed needs at least one char and table at least three for these writes; with fewer,
            // an ArrayIndexOutOfBoundsException is raised.
            seed[0] = (seed[0].code xor mask.code).toChar()
            table[2] = (table[2].code + shift.toChar().code).toChar()
            val dataLength = data!!.size
            val output = CharArray(dataLength)
            state.index = 0
            decodeTurn = (decodeCount + 9) % 128
            // Each iteration produces output[state.index], and the index is advanced only at the
            // end of the body.
            while (state.index < dataLength) {
                decodeCount = (decodeTurn + 61) % 128
                // The first helper's result is used as an index into table.
                val first: Int = try {
                    val args = arrayOf<Any?>(state)
                    var method: Any? = ReflectionCache.methodCache.get(604072804)
                    if (method == null) {
                        val classIndex = 34 - TextUtils.indexOf("", '0', 0, 0)
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                            classIndex,
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 540,
                            KeyEvent.normalizeMetaState(0).toChar(),
                        ) as Class<*>
                        val high: Byte = 1
                        val low = (high - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(high.toShort(), low.toInt(), low, name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(604072804, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The second helper's result is used as an index into both seed and table.
                val second: Int = try {
                    val args = arrayOf<Any?>(state)
                    var method: Any? = ReflectionCache.methodCache.get(-848850641)
                    if (method == null) {
                        method = (
                            ReflectionCache.loadClass(
                                35 - KeyEvent.getDeadChar(0, 0),
                                1852 - (ViewConfiguration.getEdgeSlop() shr 16),
                                TextUtils.getOffsetAfter("", 0).toChar(),
                            ) as Class<*>
                            ).getMethod("", Any::class.java)
                        ReflectionCache.methodCache.put(-848850641, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The seed is read cyclically by index % 4, so it needs at least four chars once
                // data reaches four chars. Its code is scaled by 32718.
                val seedProduct = seed[state.index % 4].code * 32718
                val tableEntry = table[first]
                // The third helper's return value is discarded, so its only effect is through
                // state; seed[second] later takes state.current.
                try {
                    val args = arrayOf<Any?>(state, seedProduct, tableEntry.code)
                    var method: Any? = ReflectionCache.methodCache.get(615826438)
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 35,
                            TextUtils.getOffsetBefore("", 0) + 1009,
                            Drawable.resolveOpacity(0, 0).toChar(),
                        ) as Class<*>
                        val low: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeName(low.toShort(), low.toInt(), low, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        ReflectionCache.methodCache.put(615826438, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The same scale, 32718, is applied to seed[second] here.
                val mixedProduct = seed[second].code * 32718
                val mixedEntry = table[first]
                // The fourth helper combines the scaled seed char and table[first] into the char
                // that replaces table[second].
                val next: Char = try {
                    val args = arrayOf<Any?>(mixedProduct, mixedEntry.code)
                    var method: Any? = ReflectionCache.methodCache.get(-180882360)
                    if (method == null) {
                        method = (
                            ReflectionCache.loadClass(
                                ImageFormat.getBitsPerPixel(0) + 35,
                                69 - TextUtils.getOffsetBefore("", 0),
                                (54458 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                            ) as Class<*>
                            ).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-180882360, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // table and seed change every iteration, so each output char depends on all
                // earlier steps as well as on the current data char.
                table[second] = next
                seed[second] = state.current
                val position = state.index
                // The 64-bit mix combines the data char, the updated seed char and dataKey after
                // its constant XOR.
                val mixed = (data[state.index].code xor seed[second].code).toLong() xor
                    (dataKey xor 0x4be1c877dd3b55b8L)
                // The outputKey term is cut to Int and the charKey term to 16 bits before the XOR;
                // the final toInt().toChar() keeps only the low 16 bits.
                output[position] = (
                    (outputKey.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                        (charKey.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()
                    ).toInt().toChar()
                state.index++
            }
            // out[0] gets a string with exactly as many chars as dataText.
            out[0] = String(output)
        }

        // Builds a reflected method name from encodedBytes and stores it in out[0].
        private fun decodeName(base: Short, start: Int, length: Byte, out: Array<Any?>) {
            // The first byte is base + 97, so base alone separates the two names built in the
            // calls shown.
            var value = base + 97
            // Both calls shown pass length 0, so size is 1 and the loop returns after storing one
            // byte without reading encodedBytes.
            val size = 1 - length * 4
            val bytes = encodedBytes
            var cursor = 4 - start * 4
            val result = ByteArray(size)
            var filled: Int
            if (bytes == null) {
                value = -value + cursor++
                filled = 0
            } else {
                filled = 0
            }
            while (true) {
                result[filled] = value.toByte()
                // The pre-increment counts the byte just stored, so the loop stops as soon as size
                // bytes are filled.
                if (++filled == size) {
                    // A high byte of 0 maps each stored byte to a char from 0 to 255.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                val step = bytes[cursor]
                cursor++
                value = -step + value
            }
        }
    }
}
