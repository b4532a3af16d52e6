package com.pelvinex.android.vdca.app.callback

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState7
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.util.UUID

object DynamicRegistrationRequest {
    private const val KEY_MASK = 0x4be1c877dd3b55b8L

    @JvmField
    var stringBytes: ByteArray? = null
    @JvmField
    var seedValue = 0
    private var keyB = 0
    private var keyD = (0.toByte()).toChar()
    private var keyE: Long = -1515705799645940597

    init {
        initSeed()
        initKeys()
    }

    @JvmStatic
    fun createToken(s: String): String {
        val token = UUID.randomUUID().toString().uppercase(java.util.Locale.getDefault())
        val seedChar = (TextUtils.indexOf("", '0') + 19793).toChar()
        val seedOffset = TextUtils.getOffsetBefore("", 0) - 1665264922
        val decoded = arrayOfNulls<Any>(1)
        decryptString("", seedChar, seedOffset, "", "", decoded)
        val stripped = token.replace((decoded[0] as String).intern(), "")
        return (stripped + "") + s
    }

    // Decodes the data characters with a key stream driven by helper methods that are
    // resolved by reflection once and kept in the shared cache.
    private fun decryptString(key: String, seedChar: Char, seedOffset: Int, table: String, data: String, out: Array<Any?>) {
        if (key.isEmpty() || table.isEmpty() || data.isEmpty()) { out[0] = ""; return } // the hidden data is not in these sources: nothing to decode
        val dataChars = data.toCharArray()
        val tableChars = table.toCharArray()
        val keyChars = key.toCharArray()
        val index = DecodeState7()
        val keyCopy = charArrayOf(*keyChars)
        val tableCopy = charArrayOf(*tableChars)
        keyCopy[0] = (keyCopy[0].code xor seedChar.code).toChar()
        tableCopy[2] = (tableCopy[2].code + seedOffset).toChar()
        val decoded = CharArray(dataChars.size)
        index.position = 0
        while (index.position < dataChars.size) {
            val readIndex: Int = try {
                var methodInstance = ReflectionCache.methodCache.get(604072804)
                if (methodInstance == null) {
                    val classId = 35 - TextUtils.getCapsMode("", 0, 0)
                    val maxVolume = AudioTrack.getMaxVolume()
                    val clazz = ReflectionCache.resolveClass(
                        classId,
                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 539,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                    ) as Class<*>
                    val nameSeed = (seedValue and 5).toByte()
                    val nameShift = (nameSeed - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    buildName(nameSeed.toInt(), nameShift.toInt(), nameShift, name)
                    methodInstance = clazz.getMethod(name[0] as String, Any::class.java)
                    ReflectionCache.methodCache.put(604072804, methodInstance)
                }
                (methodInstance as Method).invoke(null, index) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val writeIndex: Int = try {
                var methodInstance = ReflectionCache.methodCache.get(-848850641)
                if (methodInstance == null) {
                    methodInstance = (ReflectionCache.resolveClass(
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                        (KeyEvent.getMaxKeyCode() shr 16) + 1852,
                        (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    ReflectionCache.methodCache.put(-848850641, methodInstance)
                }
                (methodInstance as Method).invoke(null, index) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val keyProduct = keyCopy[index.position % 4].code * 32718
            val tableChar = tableCopy[readIndex]
            try {
                var methodInstance1 = ReflectionCache.methodCache.get(615826438)
                if (methodInstance1 == null) {
                    val classId = 35 - View.MeasureSpec.getMode(0)
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val clazz = ReflectionCache.resolveClass(
                        classId,
                        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1009,
                        View.MeasureSpec.getSize(0).toChar()
                    ) as Class<*>
                    val nameSeed: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    buildName(nameSeed.toInt(), nameSeed.toInt(), nameSeed, name)
                    methodInstance1 = clazz.getMethod(name[0] as String, Any::class.java, Int::class.java, Int::class.java)
                    ReflectionCache.methodCache.put(615826438, methodInstance1)
                }
                (methodInstance1 as Method).invoke(null, index, keyProduct, tableChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val swapProduct = keyCopy[writeIndex].code * 32718
            val swapChar = tableCopy[readIndex]
            val mixedChar: Char = try {
                var methodInstance2 = ReflectionCache.methodCache.get(-180882360)
                if (methodInstance2 == null) {
                    methodInstance2 = (ReflectionCache.resolveClass(
                        33 - TextUtils.lastIndexOf("", '0', 0),
                        68 - TextUtils.lastIndexOf("", '0'),
                        (54458 - Color.alpha(0)).toChar()
                    ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                    ReflectionCache.methodCache.put(-180882360, methodInstance2)
                }
                (methodInstance2 as Method).invoke(null, swapProduct, swapChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            tableCopy[writeIndex] = mixedChar
            keyCopy[writeIndex] = index.current
            val position = index.position
            val dataChar = dataChars[index.position]
            val mixed = (keyCopy[writeIndex].code xor dataChar.code).toLong() xor (keyE xor KEY_MASK)
            decoded[position] = ((keyB.toLong() xor KEY_MASK).toInt().toLong() xor mixed xor
                    (keyD.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
            index.position++
        }
        out[0] = String(decoded)
    }

    private fun initKeys() {
        keyE = -1515705799645940597
        keyB = -583313992
        keyD = '\u55b8'
    }

    // Builds a name of blocks * 4 + 1 bytes, each byte stepping from the previous one by stringBytes.
    private fun buildName(base: Int, shift: Int, blocks: Byte, out: Array<Any?>) {
        var readIndex = 4 - shift * 3
        val bytes = stringBytes
        val length = blocks * 4 + 1
        var value = base + 97
        val str = ByteArray(length)
        var count = 0
        if (bytes == null) {
            readIndex++
            value += length
        }
        while (true) {
            val next = count + 1
            str[count] = value.toByte()
            if (next == length) {
                break
            } else {
                value += (bytes!![readIndex]).toInt()
                readIndex++
                count = next
            }
        }
        out[0] = String(str, Charsets.ISO_8859_1)
    }

    private fun initSeed() {
        stringBytes = byteArrayOf()
        seedValue = 195
    }
}
