/*
 * Runs a device security check, saves its result as the session's device profile and then
 * refreshes the pay-in-store context. It skips this when a stored profile exists and differs from
 * a reference string built by decodeString. decodeString walks the data characters with one
 * DecodeState and calls helper methods loaded by reflection, keeping each Method in
 * ReflectionCache under a fixed integer key. decodeMethodName builds some of those helpers' names
 * from nameBytes. All companion fields are static, so every instance shares them.
 */
package com.pelvinex.android.vdca.app.security

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.mep.card.PayInStoreHolder
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vmcp.VMCPApplication
import com.pelvinex.payinstoreservice.interfaces.IDeviceProfiler
import java.lang.reflect.Method

/**
 * Performs device profiling, stores the result in the session and refreshes the pay-in-store context.
 */
class DeviceProfiler : IDeviceProfiler {

    /**
     * Holds the decoding helpers and their counters and masks, shared by all DeviceProfiler
     * instances.
     */
    companion object {
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()
        @JvmField
        val nameSeed = 92
        /**
         * decodeStep is rewritten as (decodeSeed + constant) % 128, which keeps it in 0..127;
         * neither it nor decodeSeed feeds into any decoded character.
         */
        private var decodeStep = 0
        private var decodeSeed = 1
        /**
         * The final step of decodeString XORs each of these three masks with the same 64-bit
         * constant, so together they set the mask applied to every output character.
         */
        private var maskLong = -616192404899747923L
        private var maskInt = -583313992
        private var maskChar = '\u55b8'

        // Decodes an obfuscated string literal; the result is stored in out[0]
        private fun decodeString(key: String, keyMask: Char, tableShift: Int, table: String, data: String, out: Array<Any?>) {
            val dataChars = data.toCharArray()
            decodeStep = (decodeSeed + 67) % 128
            val tableChars = table.toCharArray()
            val keyChars = key.toCharArray()
            val state = DecodeState7()
            val keyCopy = CharArray(keyChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            // Only the first key character is masked and only the third table character is
            // shifted, and every later step reads these changed copies.
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            tableCopy[2] = (tableCopy[2].code + tableShift).toChar()
            // Output has one character per data character, written at the current state.position.
            val result = CharArray(dataChars.size)
            state.position = 0
            while (state.position < dataChars.size) {
                decodeStep = (decodeSeed + 101) % 128
                // The table index comes from a static helper that takes the state; its Method is
                // looked up once, cached under 604072804 and reused on later passes and calls.
                val tableIndex = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methods.get(604072804)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            View.getDefaultSize(0, 0) + 35,
                            (ViewConfiguration.getTouchSlop() shr 8) + 540,
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                        ) as Class<*>
                        // The helper's name is built by decodeMethodName into a one-slot array.
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 1, 0, name)
                        method = type.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methods.put(604072804, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException, so
                    // the cause is rethrown to surface the helper's own exception, falling back to
                    // e when there is no cause.
                    throw e.cause ?: e
                }
                val keyIndex = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methods.get(-848850641)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - View.MeasureSpec.getSize(0),
                            1851 - TextUtils.indexOf("", '0', 0, 0),
                            (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ReflectionCache.methods.put(-848850641, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key character at position % 4 is scaled by 32718 and passed with the table
                // character to a helper whose return value is discarded, so that call matters only
                // through what it does to state.
                val keyValue = keyCopy[state.position % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                try {
                    val args = arrayOf<Any?>(state, keyValue, tableChar.code)
                    var method = ReflectionCache.methods.get(615826438)
                    if (method == null) {
                        val classId = 34 - TextUtils.lastIndexOf("", '0', 0)
                        val minVolume = AudioTrack.getMinVolume()
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val type = ReflectionCache.loadClass(
                            classId,
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1009,
                            (elapsedCpuTime.compareTo(0L) - 1).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, name)
                        method = type.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(615826438, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The Char returned by this helper overwrites tableCopy[keyIndex], so the table
                // and key change as decoding goes on and later characters depend on earlier ones.
                val mixedKey = keyCopy[keyIndex].code * 32718
                val mixedChar = tableCopy[tableIndex]
                val charValue = try {
                    val args = arrayOf<Any?>(mixedKey, mixedChar.code)
                    var method = ReflectionCache.methods.get(-180882360)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            34 - Color.alpha(0),
                            69 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            (TextUtils.indexOf("", "") + 54458).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-180882360, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                tableCopy[keyIndex] = charValue
                // Takes state.current, which the earlier helper calls may have set.
                keyCopy[keyIndex] = state.current
                val position = state.position
                val dataChar = dataChars[state.position]
                // The output character is keyCopy[keyIndex] XOR the data character XOR three
                // masks, each mask being a companion field XORed with the 64-bit constant; the Int
                // and Char masks are cut to 32 and 16 bits first, and the final toChar keeps the
                // low 16 bits.
                val mixed = (keyCopy[keyIndex].code xor dataChar.code).toLong() xor (maskLong xor 0x4be1c877dd3b55b8L)
                result[position] = ((maskInt.toLong() xor 0x4be1c877dd3b55b8L).toInt().toLong() xor mixed xor
                        (maskChar.code.toLong() xor 0x4be1c877dd3b55b8L).toInt().toChar().code.toLong()).toInt().toChar()
                // Position moves by one each pass, so the loop runs once per data character unless
                // a helper changes position.
                state.position++
            }
            // The caller passes a one-element array and reads the result from slot 0.
            out[0] = String(result)
        }

        // Builds a reflective method name from nameBytes; the result is stored in out[0]
        private fun decodeMethodName(start: Int, base: Int, count: Int, out: Array<Any?>) {
            // length = 1 - count * 2, so count 0 gives a one-byte name; the two call sites pass
            // count 0, so the loop writes one byte and returns before it reads source.
            var index = 4 - start * 3
            var value = base + 97
            val length = 1 - count * 2
            val source = nameBytes
            val bytes = ByteArray(length)
            val last = length - 1
            var position: Int
            // When nameBytes is null, value drops by the starting index (4 when start is 0), so
            // with base 1 the first byte is 94 instead of 98.
            if (source == null) {
                val previous = index
                position = 0
                index++
                value += -previous
            } else {
                position = 0
            }
            while (true) {
                // Each byte is the running value cut to 8 bits; for longer names each further byte
                // subtracts the next nameBytes entry.
                bytes[position] = value.toByte()
                if (position == last) {
                    // ISO_8859_1 maps each byte to exactly one character, so the name has one
                    // character per byte.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                val next = source!![index]
                position++
                index++
                value += -next
            }
        }
    }


    /**
     * Reads the profile stored in the app-wide session; an empty or null profile always leads to
     * profiling.
     */
    override suspend fun doProfile() {
        val storedProfile = AppContainer.getInstance().getSession().getDeviceProfile()

        // A non-empty stored profile is replaced only when it equals the decoded reference string
        // ignoring case; otherwise the method returns and leaves the session and the pay-in-store
        // context unchanged.
        if (!TextUtils.isEmpty(storedProfile)) {
            val out = arrayOfNulls<Any>(1)
            decodeString(
                "",
                KeyEvent.keyCodeFromString("").toChar(),
                -1224559668 - View.MeasureSpec.makeMeasureSpec(0, 0),
                "",
                "",
                out
            )
            // intern() does not change the result, because equals compares content, here ignoring
            // case.
            if (!(out[0] as String).intern().equals(storedProfile, ignoreCase = true)) {
                return
            }
        }
        // Each call makes a new SecurityCheck; the result is cast to String?, so a null result is
        // stored as null.
        val securityCheck = SecurityCheck()
        val context = VMCPApplication.getAppContext()
        val result = securityCheck.fetchResult(context) as String?
        AppContainer.getInstance().getSession().setDeviceProfile(result)
        // Runs after setDeviceProfile, so the session already holds the new value when the refresh
        // starts.
        PayInStoreHolder.refreshPayInStoreContext()
    }

}
