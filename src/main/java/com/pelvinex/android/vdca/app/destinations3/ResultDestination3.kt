/*
 * Supplies a navigation destination whose route string is built once, when the object is first
 * initialized, and whose content shows the password reset screen. The route comes from
 * decodeString, which builds a table of key characters by passing each stored character through a
 * static method found by reflection. It then walks a source sequence backwards, looks up each
 * entry in that table and subtracts a seed value. Reflected methods are kept in
 * ReflectionCache.methodCache under fixed integer keys, so each is looked up only once per key.
 * decodeBytes produces the method name used for that lookup from encodedBytes.
 */
package com.pelvinex.android.vdca.app.destinations3

import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.scope.DestinationScope
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState6
import com.pelvinex.android.vdca.app.passwordreset2.ResetPasswordScreen
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

object ResultDestination3 : SignInPasswordDestination {
    /**
     * Shared state read by both decode methods; decodeBytes reads from index readIdx onward, so it
     * must hold enough bytes for the requested length.
     */
    private var encodedBytes: ByteArray? = ByteArray(0)
    private var keyChars: CharArray? = CharArray(0)
    private var seed: Int = 904479266
    /**
     * Branch selectors for decodeString: useByteSource is checked first, so it wins when both
     * flags are true.
     */
    private var useIndexSource: Boolean = false
    private var useByteSource: Boolean = true

    /**
     * Computed during object initialization, so any exception thrown while decoding surfaces when
     * the object is first accessed.
     */
    override val baseRoute: String = run {
        val os = arrayOfNulls<Any>(1)
        // The result comes back through the one-slot array instead of a return value, so os[0]
        // must hold a String afterwards or the cast below throws.
        decodeString("", null, null, SystemClock.currentThreadTimeMillis().compareTo(-1L) + 126, os)
        (os[0] as String).intern()
    }


    override val route = baseRoute


    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The result navigator is typed to String, so whatever the reset screen sends back must be
        // a String.
        ResetPasswordScreen(navigator = destinationsNavigator, resultNavigator = resultBackNavigator<String>(),

            )

    }

    /**
     * Writes the decoded text into out[0]; mixBase is added to byte values but subtracted from int
     * and char values when forming table indices.
     */
    private fun decodeString(
        input: String?,
        offsets: IntArray?,
        xorKey: String?,
        mixBase: Int,
        out: Array<Any?>
    ) {
        if (input.isNullOrEmpty() && xorKey.isNullOrEmpty() && (offsets == null || offsets.isEmpty())) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
        val keyChars = xorKey?.toCharArray()
        val byteKey = input?.toByteArray(charset(""))
        val state = DecodeState6()

        // Each stored key character is mapped through a reflectively resolved method
        val charKeys = this.keyChars?.let { keys ->
            CharArray(keys.size) { idx ->
                val code = keys[idx].code
                try {
                    // Checking the cache first means the class lookup and decodeBytes run at most
                    // once, until something clears this key.
                    var method = ReflectionCache.methodCache[759987564]
                    if (method == null) {
                        val clazz = ReflectionCache.lookupMethodClass(
                            36 - Drawable.resolveOpacity(0, 0),
                            1618 - AndroidCharacter.getMirror('0').code,
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                        ) as Class<*>
                        // The byte read from encodedBytes is used for all three decodeBytes seeds,
                        // so this index must exist in the array.
                        val nameSeed = (encodedBytes!![3] - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(nameSeed, nameSeed.toInt(), nameSeed.toInt(), nameOut)
                        method = clazz.getMethod(nameOut[0] as String, Integer.TYPE)
                        ReflectionCache.methodCache[759987564] = method
                    }
                    (method as Method).invoke(null, code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException, so the cause is rethrown to expose the real
                    // error.
                    throw e.cause ?: e
                }
            }
        }

        // Resolved fresh on each call to decodeString, although the Method object itself comes
        // from the cache.
        val seedValue = try {
            var method = ReflectionCache.methodCache[-395127224]
            if (method == null) {
                method = (ReflectionCache.lookupMethodClass(
                    KeyEvent.normalizeMetaState(0) + 34,
                    1783 - KeyEvent.keyCodeFromString(""),
                    TextUtils.getOffsetAfter("", 0).toChar()
                ) as Class<*>).getMethod("", Integer.TYPE)
                ReflectionCache.methodCache[-395127224] = method
            }
            (method as Method).invoke(null, seed) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        when {
            useByteSource -> {
                state.limit = byteKey!!.size
                val builder = CharArray(state.limit)
                state.position = 0
                while (state.position < state.limit) {
                    // Reads the source from its end, so the output is reversed: with limit 3,
                    // position 0 reads element 2 and position 2 reads element 0.
                    val byteVal = byteKey[state.limit - 1 - state.position]
                    // Bytes are signed, so a negative byte lowers the index, and the sum must fall
                    // inside charKeys or indexing throws.
                    val index = byteVal + mixBase
                    val enc = charKeys!![index]
                    // Char minus Int yields a Char, so each output character is the table entry
                    // shifted down by seedValue.
                    builder[state.position] = (enc - seedValue)
                    // The resolved method advances the decode position
                    try {
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            val pidBase = (Process.myPid() shr 22) + 35
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            method = (ReflectionCache.lookupMethodClass(
                                pidBase,
                                elapsedCpuTime.compareTo(0L) + 1851,
                                (KeyEvent.getMaxKeyCode() shr 16).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(builder)
            }

            // Only reached when useByteSource is false; offsets must then be non-null.
            useIndexSource -> {
                state.limit = offsets!!.size
                val builder = CharArray(state.limit)
                state.position = 0
                while (state.position < state.limit) {
                    val intVal = offsets[state.limit - 1 - state.position]
                    val index = intVal - mixBase
                    val enc = charKeys!![index]
                    builder[state.position] = (enc - seedValue)
                    // This branch advances the position directly, unlike the other two branches,
                    // where the loop ends only if the reflected call moves state.position up to
                    // state.limit.
                    state.position++
                }
                out[0] = String(builder)
            }

            else -> {
                // Fallback branch: the key string's own characters serve as table indices.
                state.limit = keyChars!!.size
                val builder = CharArray(state.limit)
                state.position = 0
                while (state.position < state.limit) {
                    val chVal = keyChars[state.limit - 1 - state.position]
                    val index = chVal.code - mixBase
                    val enc = charKeys!![index]
                    builder[state.position] = (enc - seedValue)
                    // The resolved method advances the decode position
                    try {
                        var method = ReflectionCache.methodCache[864139522]
                        if (method == null) {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            // compareTo yields -1, 0 or 1, so classId is 37, 36 or 35.
                            val classId = 36 - globalActionKeyTimeout.compareTo(0L)
                            val classKey = 1852 - ExpandableListView.getPackedPositionType(0L)
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F)
                            // Reduces the fraction to its sign as a char code: 1, 0 or -1
                            // converted to Char.
                            val classTag = (if (complexToFraction > 0.0F) 1 else if (complexToFraction == 0.0F) 0 else -1).toChar()
                            method = (ReflectionCache.lookupMethodClass(classId, classKey, classTag) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[864139522] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(builder)
            }
        }
    }

    /**
     * Builds a byte array one value at a time: the first byte comes from valueSeed, and each later
     * byte is the previous value minus the next byte of encodedBytes.
     */
    private fun decodeBytes(valueSeed: Byte, offsetSeed: Int, lengthSeed: Int, out: Array<Any?>) {
        // A positive result needs a negative lengthSeed: -2 gives length 5 and lastIndex 4, while
        // 0 gives a single byte.
        val tmpLen = 1 - lengthSeed * 2
        var readIdx = 4 - offsetSeed * 4
        val encBytes = encodedBytes
        var value = 71 - valueSeed * 4
        val outBytes = ByteArray(tmpLen)
        val lastIndex = tmpLen - 1
        var i = 0
        // With no source bytes the start value is taken from the read position instead; any
        // further byte would then throw at the non-null assertion below.
        if (encBytes == null) {
            val cur = readIdx
            readIdx++
            value = cur + -lastIndex
        }
        while (true) {
            outBytes[i] = value.toByte()
            if (i == lastIndex) {
                // ISO-8859-1 maps each byte to exactly one character, so the string length equals
                // tmpLen.
                out[0] = String(outBytes, Charsets.ISO_8859_1)
                return
            }
            // Read before the increments, so the first delta comes from encBytes[4 - offsetSeed *
            // 4].
            val delta = encBytes!![readIdx]
            i++
            readIdx++
            value += -delta
        }
    }



}
