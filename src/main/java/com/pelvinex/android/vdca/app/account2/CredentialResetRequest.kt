/*
 * Sends an authorized credential reset as a DELETE call and turns a character string into the HTTP
 * method name used for that call. resetCredentials updates a shared counter and delegates to
 * requestReset. requestReset builds the endpoint and an encrypted JSON body, gets the method name
 * from decodeString, and runs the call through the inherited data provider. decodeString uses
 * buildName and methods looked up by reflection and stored in ReflectionCache.methodCache, so the
 * first lookup resolves each method and later calls reuse it. The companion's cursor fields are
 * mutable state shared by every instance and changed on each call.
 */
package com.pelvinex.android.vdca.app.account2

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.auth3.ResetPasswordCredentials
import com.pelvinex.android.vdca.app.auth3.ResetPasswordRequest
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Both configurations go to RequestHeaders, which supplies the environmentConfig and dataProvider
 * members read below.
 */
class CredentialResetRequest(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) : com.pelvinex.android.vdca.app.callback.RequestHeaders(environmentConfiguration, httpConfiguration) {

    /**
     * Returns whatever requestReset returns. With cursorD at its initial value 1, step is 112, so
     * cursorC becomes 112 and the even path returns the response directly.
     */
    suspend fun resetCredentials(credential: String, resetToken: String): ApiResponse<Unit> {
        // Counter-driven guard; the odd branch ends in a NullPointerException
        val step = cursorD + 111
        cursorC = step % 128
        if (step % 2 != 0) {
            requestReset(credential, resetToken)
            (null as Any?)!!.hashCode()
            throw NullPointerException()
        }
        return requestReset(credential, resetToken)
    }

    /**
     * Only currentCredential goes into the request body. resetToken goes only to
     * createHttpRequest.
     */
    suspend fun requestReset(currentCredential: String, resetToken: String): ApiResponse<Unit> {
        // The relative path is kept separate because createHttpRequest receives it on its own,
        // while the full endpoint is built on the next line.
        val path = environmentConfig.apiAuthPath + "/oauth2/lcm/subject/authorized/credentials/reset"
        // The endpoint combines the base URL, the context path and the auth path through
        // StringDecoder.decodeStrings.
        val endpoint = StringDecoder.decodeStrings(environmentConfig.baseUrl, environmentConfig.contextPath, path)
        val resetRequest = ResetPasswordRequest(ResetPasswordCredentials(currentCredential))
        // The request is first passed to RequestFactory.encryptRequest together with this
        // instance, then serialized and wrapped. content.body feeds the request builder, and
        // content itself goes to executeDelete.
        val content = Content2(JsonHelper.toJson(RequestFactory.encryptRequest(this, resetRequest)))
        val minVolume = AudioTrack.getMinVolume()
        // methodLength is 4 minus the sign of the minimum volume. AudioTrack reports a minimum of
        // 0.0f, so the length is 4 and decodeString builds a 4-character result.
        val methodLength = 4 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
        // The shift is 118 whenever keyCodeFromString returns 0 for the empty string. The byte
        // conversion keeps only the low 8 bits.
        val methodShift = (KeyEvent.keyCodeFromString("") + 118).toByte()
        val decodedMethod = arrayOfNulls<Any>(1)
        // decodeString places its result in decodedMethod[0] instead of returning it, so the cast
        // on the next line depends on that slot being filled.
        decodeString(methodLength, methodShift, "", decodedMethod)
        // The decoded name is interned and passed as the method argument, with the path, a null
        // slot, the serialized body and the reset token.
        val httpRequest = RequestFactory.createHttpRequest(this, (decodedMethod[0] as String).intern(), path, null, content.body, resetToken)
        // The anonymous TypeToken supplies the Unit target type for parsing the response, since
        // the generic type would otherwise be erased at runtime.
        val result = dataProvider.executeDelete<Unit>(endpoint, httpRequest, content, (object : TypeToken<Unit>() {}).type)
        // Counter-driven guard; the odd branch divides by zero
        val step = cursorD + 69
        cursorC = step % 128
        if (step % 2 != 0) {
            val guard = 44 / 0
        }
        return result
    }
        
        companion object {
            
            @JvmField
            val dataTable: ByteArray = byteArrayOf()
            
            @JvmField
            val dataSeed: Int = 189
                
            /**
             * cursorA and cursorB take turns updating each other inside decodeString. Each step
             * stores a value mod 128, so both stay in the range 0 to 127.
             */
            private var cursorA: Int = 0
             
            private var cursorB: Int = 1
             
            private var cursorC: Int = 0
             
            /**
             * Read by the two request methods but not changed by any of the code here.
             */
            private var cursorD: Int = 1
             
            /**
             * Key characters, converted one by one before use. Being empty, they produce an empty
             * key set.
             */
            private var keyChars: CharArray? = charArrayOf()

            /**
             * Converted through the same reflective method as the keys. The code of the result
             * becomes the grid width.
             */
            private var keyChar: Char = '\uf192'
    
            // Builds a reflective method name from the byte table
            private fun buildName(magic: Short, offset: Int, shift: Byte, out: Array<Any?>) {
                // Every caller passes offset -1 and magic 0, so index starts at 3 and size is 1.
                var index = offset + 4
                val size = magic * 2 + 1
                val table = dataTable
                // The first output byte is 68 minus shift. Each later byte subtracts the next
                // table entry from the running value.
                var value = 68 - shift
                val buf = ByteArray(size)
                // With size 1, last is 0. The loop therefore writes one byte and returns on its
                // first pass without indexing table, which matters because dataTable is empty.
                val last = size - 1
                var position = 0
                if (table == null) {
                    value = last + -index
                }
                while (true) {
                    buf[position] = value.toByte()
                    index++
                    if (position == last) {
                        // ISO_8859_1 maps each byte to exactly one char, so the string's length
                        // equals size.
                        out[0] = String(buf, Charsets.ISO_8859_1)
                        return
                    }
                    position++
                    value += -table[index]
                }
            }
    
            // Decodes an obfuscated string: character pairs are substituted through a grid built from the key table
            private fun decodeString(p0: Int, p1: Byte, p2: String, out: Array<Any?>): Unit {
                // p0 is the output length, p1 is subtracted from characters that pass unchanged,
                // and p2 holds the source characters.
                val chars = p2.toCharArray()
                val state = CipherState()
                var keys = keyChars
                // The key table is converted only when keyChars is non-null. Otherwise keys stays
                // null.
                if (keys != null) {
                    val sourceKeys: CharArray = keys
                    // With cursorB at 1, cursorA becomes 98, so each inner step is 197, which is
                    // odd, and every key goes through the path that advances position.
                    val outerStep = cursorB + 97
                    cursorA = outerStep % 128
                    val outerParity = outerStep % 2
                    val size = sourceKeys.size
                    val decodedKeys = CharArray(size)
                    var position = 0
                    while (position < size) {
                        val step = cursorA + 99
                        cursorB = step % 128
                        // The even branch leaves position unchanged and does not touch cursorA, so
                        // it repeats with the same step until cursorA changes.
                        if (step % 2 == 0) {
                            val sourceChar = sourceKeys[position]
                            val converted = try {
                                val args = arrayOf<Any?>(sourceChar.code)
                                // The three lookups under key 724723540 compute their resolveClass
                                // arguments from different platform calls. Whichever runs first
                                // fills the cache, and the others reuse that Method.
                                var method = ReflectionCache.methodCache[724723540]
                                if (method == null) {
                                    val target = ReflectionCache.resolveClass(41 - ImageFormat.getBitsPerPixel(0), TextUtils.getOffsetBefore("", 0) + 932, (19643 - View.MeasureSpec.getSize(0)).toChar()) as Class<*>
                                    val zero: Byte = 0
                                    val minusOne = (zero - 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    buildName(zero.toShort(), minusOne.toInt(), (-minusOne).toByte(), name)
                                    method = target.getMethod(name[0] as String, Int::class.java)
                                    ReflectionCache.methodCache[724723540] = method
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (t: Throwable) {
                                // Reflection wraps thrown exceptions. Rethrowing the cause lets
                                // the invoked method's own exception reach the caller.
                                throw t.cause ?: t
                            }
                            decodedKeys[position] = converted
                            position = position shl 0
                            continue
                        }
                        val sourceChar = sourceKeys[position]
                        val converted = try {
                            val args = arrayOf<Any?>(sourceChar.code)
                            var method = ReflectionCache.methodCache[724723540]
                            if (method == null) {
                                val classId = MotionEvent.axisFromString("") + 43
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val maxVolume = AudioTrack.getMaxVolume()
                                val target = ReflectionCache.resolveClass(classId, 933 - globalActionKeyTimeout.compareTo(0L), ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 19642).toChar()) as Class<*>
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                buildName(zero.toShort(), minusOne.toInt(), (-minusOne).toByte(), name)
                                method = target.getMethod(name[0] as String, Int::class.java)
                                ReflectionCache.methodCache[724723540] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        decodedKeys[position] = converted
                        position++
                    }
                    keys = decodedKeys
                }
                val seedChar = keyChar
                val gridChar = try {
                    val args = arrayOf<Any?>(seedChar.code)
                    var method = ReflectionCache.methodCache[724723540]
                    if (method == null) {
                        val target = ReflectionCache.resolveClass(42 - (ViewConfiguration.getFadingEdgeLength() shr 16), (ViewConfiguration.getPressedStateDuration() shr 16) + 932, (19643 - KeyEvent.keyCodeFromString("")).toChar()) as Class<*>
                        val zero: Byte = 0
                        val minusOne = (zero - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        buildName(zero.toShort(), minusOne.toInt(), (-minusOne).toByte(), name)
                        method = target.getMethod(name[0] as String, Int::class.java)
                        ReflectionCache.methodCache[724723540] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // Positions in keys are treated as a grid with this many columns, indexed as row *
                // gridWidth + column.
                val gridWidth = gridChar.code
                val arr = CharArray(p0)
                val k: Int
                // For an odd length, the last character is shifted by p1 alone and only the even
                // prefix is paired. For example, p0 5 gives k 4, tail index 4, and pairs (0,1) and
                // (2,3). With p0 4, k is 4 and there is no tail.
                if (p0 % 2 != 0) {
                    val step = cursorA + 95
                    cursorB = step % 128
                    val parity = step % 2
                    k = p0 - 1
                    arr[k] = (chars[k].code - p1).toChar()
                } else {
                    k = p0
                }
                // Pairs are processed only when at least one full pair exists.
                if (k > 1) {
                    state.index = 0
                    val startStep = cursorA + 3
                    cursorB = startStep % 128
                    val startParity = startStep % 2
                    while (state.index < k) {
                        state.first = chars[state.index]
                        state.second = chars[state.index + 1]
                        // A pair of equal characters is not looked up in the grid; each character
                        // is simply shifted down by p1.
                        if (state.first == state.second) {
                            arr[state.index] = (state.first.code - p1).toChar()
                            arr[state.index + 1] = (state.second.code - p1).toChar()
                        } else {
                            // The invoked method receives state and gridWidth in 13 alternating
                            // slots, cached under 1623842502. Its Int result, compared with
                            // state.secondColumn, selects one of the three substitutions below.
                            val computedColumn = try {
                                val args = arrayOfNulls<Any>(13)
                                args[12] = state; args[11] = gridWidth; args[10] = state; args[9] = state; args[8] = gridWidth; args[7] = state; args[6] = state; args[5] = gridWidth; args[4] = state; args[3] = state; args[2] = gridWidth; args[1] = state; args[0] = state
                                var method = ReflectionCache.methodCache[1623842502]
                                if (method == null) {
                                    val target = ReflectionCache.resolveClass(35 - Color.red(0), 653 - Drawable.resolveOpacity(0, 0), (4391 - TextUtils.indexOf("", '0')).toChar()) as Class<*>
                                    val zero: Byte = 0
                                    val minusOne = (zero - 1).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    buildName(zero.toShort(), minusOne.toInt(), (minusOne + 3).toByte(), name)
                                    method = target.getMethod(name[0] as String, Any::class.java, Any::class.java, Int::class.java, Any::class.java, Any::class.java, Int::class.java, Any::class.java, Any::class.java, Int::class.java, Any::class.java, Any::class.java, Int::class.java, Any::class.java)
                                    ReflectionCache.methodCache[1623842502] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (t: Throwable) {
                                throw t.cause ?: t
                            }
                            if (computedColumn == state.secondColumn) {
                                val step = cursorA + 39
                                cursorB = step % 128
                                val parity = step % 2
                                // The first index comes from a second reflective method cached
                                // under 582223352, and the second is computed directly.
                                val firstIndex = try {
                                    val args = arrayOfNulls<Any>(11)
                                    args[10] = state; args[9] = gridWidth; args[8] = state; args[7] = gridWidth; args[6] = gridWidth; args[5] = state; args[4] = state; args[3] = gridWidth; args[2] = gridWidth; args[1] = state; args[0] = state
                                    var method = ReflectionCache.methodCache[582223352]
                                    if (method == null) {
                                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                        val target = ReflectionCache.resolveClass(elapsedRealtimeNanos.compareTo(0L) + 42, 419 - packedPositionForChild.compareTo(0L), ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 8634).toChar()) as Class<*>
                                        val zero: Byte = 0
                                        val minusOne = (zero - 1).toByte()
                                        val name = arrayOfNulls<Any>(1)
                                        buildName(zero.toShort(), minusOne.toInt(), (minusOne + 1).toByte(), name)
                                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java, Int::class.java, Int::class.java, Any::class.java, Any::class.java, Int::class.java, Int::class.java, Any::class.java, Int::class.java, Any::class.java)
                                        ReflectionCache.methodCache[582223352] = method
                                    }
                                    (method as Method).invoke(null, *args) as Int
                                } catch (t: Throwable) {
                                    throw t.cause ?: t
                                }
                                // For example, gridWidth 5, secondRow 2 and secondColumn 3 give
                                // index 13.
                                val secondIndex = state.secondRow * gridWidth + state.secondColumn
                                arr[state.index] = keys!![firstIndex]
                                arr[state.index + 1] = keys!![secondIndex]
                            } else if (state.firstRow == state.secondRow) {
                                state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth
                                state.secondColumn = (state.secondColumn + gridWidth - 1) % gridWidth
                                arr[state.index] = keys!![state.firstRow * gridWidth + state.firstColumn]
                                arr[state.index + 1] = keys!![state.secondRow * gridWidth + state.secondColumn]
                            } else {
                                // Otherwise the two characters swap columns. Each keeps its own
                                // row and takes the other's column, so rows 1 and 3 with columns 0
                                // and 4 read indices 1*w+4 and 3*w+0.
                                arr[state.index] = keys!![state.firstRow * gridWidth + state.secondColumn]
                                arr[state.index + 1] = keys!![state.secondRow * gridWidth + state.firstColumn]
                            }
                        }
                        // Moves to the next pair, then advances the cursors, with cursorA taken
                        // from cursorB.
                        state.index += 2
                        val step = cursorB + 117
                        cursorA = step % 128
                        val parity = step % 2
                    }
                }
                // Every output character, including an odd tail, is XORed with 0x359a after
                // substitution. The final value therefore depends on both steps.
                for (j in 0 until p0) {
                    arr[j] = (arr[j].code xor 0x359a).toChar()
                }
                // The caller reads the result from out[0].
                out[0] = String(arr)
            }
        }
}
