/*
 * Converts between byte arrays and strings through ByteCodec and URLEncoder. It builds its charset
 * names and error messages at runtime from packed tables. Each public method either calls
 * ByteCodec with a fixed flag (11 or 3), or first asks InitSplashScreen for a text and uses it as
 * a charset name. On failure, the same decoder supplies the log line and the exception message.
 * InitSplashScreen reads seeds and tables that the init block sets once, calls helper methods
 * found by reflection and cached in ReflectionCache, and builds each text char by char through a
 * DecodeState.
 */
package com.pelvinex.android.vdca.app.crypto6

import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * Encoding helpers built on [ByteCodec] and [URLEncoder].
 *
 * Charset names and error messages are stored encrypted and decrypted at runtime
 * by [InitSplashScreen].
 */
object StringDecoder {

    /**
     * Every table entry and seed term is xored with this Long and then truncated. A byte entry is
     * affected only by the low 8 bits of KEY, a short entry by the low 16 bits, and the sA and sB
     * terms by the low 32 bits.
     */
    private const val KEY = -0x490619DB371C50B6L

    @JvmField
    var magicArray: ByteArray? = null

    @JvmField
    var initInd = 0

    /**
     * These seeds feed the decoder: sA goes to the length lookup and is added to stored sizes, sB
     * shifts table offsets, and sC goes to the first-char helper.
     */
    private var sA = 0
    private var sB = 0
    private var sC = 0
    /**
     * When byteTable is non-null, every read takes the byte path. shortTable is read only when
     * byteTable is null.
     */
    private var byteTable: ByteArray? = null
    private var shortTable: ShortArray? = null

    /**
     * Object initialisation runs on first access, so both setup steps finish before any public
     * method can reach InitSplashScreen.
     */
    init {
        initConstants()
        initSeeds()
    }

    @JvmStatic
    fun decodeBytes(src: ByteArray): String {
        // The result is ByteCodec.encodeToString with flag 11. Any exception from it is logged and
        // then rethrown wrapped.
        return try {
            ByteCodec.encodeToString(src, 11)
        } catch (toInflate: Exception) {
            val logHolder = arrayOfNulls<Any>(1)
            // The log text and the exception message are decoded separately, with identical
            // arguments.
            InitSplashScreen(-28, 4, 0, -50186893, 1006326275, logHolder)
            HttpLogger.e((logHolder[0] as String).intern())
            val messageHolder = arrayOfNulls<Any>(1)
            InitSplashScreen(-28, 4, 0, -50186893, 1006326275, messageHolder)
            throw IllegalArgumentException((messageHolder[0] as String).intern(), toInflate)
        }
    }

    /**
     * Decodes the given [src] with [ByteCodec] and reads the result as UTF-8.
     *
     * @param src the encoded string
     *
     * @return the decoded string
     */
    @JvmStatic
    fun decodeUtf8(src: String?): String {
        // Bytes from ByteCodec.decode with flag 11 are read as UTF-8. Exceptions other than
        // UnsupportedEncodingException propagate unchanged.
        return try {
            String(ByteCodec.decode(src, 11), StandardCharsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            val logHolder = arrayOfNulls<Any>(1)
            InitSplashScreen(-28, -79, 0, -50186893, 1006326370, logHolder)
            HttpLogger.e((logHolder[0] as String).intern())
            val messageHolder = arrayOfNulls<Any>(1)
            InitSplashScreen(-28, -79, 0, -50186893, 1006326370, messageHolder)
            throw IllegalArgumentException((messageHolder[0] as String).intern(), e)
        }
    }

    @JvmStatic
    fun urlEncode(toEncode: String): String {
        return try {
            // The charset name passed to URLEncoder is decoded first. Any failure, including one
            // while decoding that name, becomes an IllegalArgumentException.
            val charsetHolder = arrayOfNulls<Any>(1)
            InitSplashScreen(-28, -35, 0, -50186911, 1006326323, charsetHolder)
            URLEncoder.encode(toEncode, (charsetHolder[0] as String).intern())
        } catch (e: Exception) {
            val messageHolder = arrayOfNulls<Any>(1)
            InitSplashScreen(-28, 101, 0, -50186893, 1006326328, messageHolder)
            throw IllegalArgumentException((messageHolder[0] as String).intern(), e)
        }
    }

    /**
     * There is no catch here, so exceptions from ByteCodec reach the caller as they are.
     */
    @JvmStatic
    fun decodeLatin(src: ByteArray): String {
        return ByteCodec.encodeToString(src, 3)
    }

    @JvmStatic
    fun toBytes(src: String): ByteArray {
        // The string is encoded with the decoded charset, and those bytes are passed to
        // ByteCodec.decode with flag 3. Only UnsupportedEncodingException is caught, so an
        // exception from Charset.forName propagates unchanged.
        try {
            val charsetHolder = arrayOfNulls<Any>(1)
            InitSplashScreen(-28, -35, 0, -50186911, 1006326323, charsetHolder)
            val charset = Charset.forName((charsetHolder[0] as String).intern())
            return ByteCodec.decode(src.toByteArray(charset), 3)
        } catch (e: UnsupportedEncodingException) {
            val logHolder = arrayOfNulls<Any>(1)
            InitSplashScreen(-28, -79, 0, -50186893, 1006326370, logHolder)
            HttpLogger.e((logHolder[0] as String).intern())
            val messageHolder = arrayOfNulls<Any>(1)
            InitSplashScreen(-28, -79, 0, -50186893, 1006326370, messageHolder)
            throw IllegalArgumentException((messageHolder[0] as String).intern(), e)
        }
    }

    private fun initSeeds() {
        sA = -924602543
        sB = 216466103
        sC = -903977538
        byteTable = byteArrayOf()
    }

    private fun initConstants() {
        magicArray = byteArrayOf()
        initInd = 9
    }

    // Runs a reflective lookup and call, rethrowing the underlying cause of a failure
    private inline fun <T> unwrapCause(block: () -> T): T {
        try {
            return block()
        } catch (th: Throwable) {
            // When Method.invoke fails, this rethrows the helper's own exception instead of its
            // InvocationTargetException wrapper. Any other throwable that has a cause is replaced
            // by that cause as well.
            throw th.cause ?: th
        }
    }

    /**
     * Writes the text chosen by ind and start into objToLoad[0]. The length comes from a helper
     * called with (ind, sA), the first char from a second helper, and each later char from walking
     * a table backwards.
     */
    private fun InitSplashScreen(
        ind: Int,
        hash: Short,
        magicLength: Byte,
        seed: Int,
        start: Int,
        objToLoad: Array<Any?>
    ) {
        val decodeState = DecodeState4()
        val result = StringBuilder()

        // Get the string length
        var size = unwrapCause {
            // On its first call this resolves the Method and stores it under this key. The table
            // index lookup below uses the same key and method, so whichever runs first fills the
            // cache.
            val method = ReflectionCache.methodCache[-1761808452]
                ?: (ReflectionCache.loadClass(35, 1713, 12249.toChar()) as Class<*>)
                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    .also { ReflectionCache.methodCache[-1761808452] = it }
            (method as Method).invoke(null, ind, sA) as Int
        }

        // A length of -1 means the real length is stored in the table
        val isCompressed = size == -1
        if (isCompressed) {
            var table = byteTable
            if (table != null) {
                // The mapped copy lives only in the local table, and its only role is the non-null
                // test that picks the byte branch. The size itself is read from byteTable.
                val mapped = ByteArray(table.size)
                for (z in table.indices) {
                    val value = table[z]
                    mapped[z] = unwrapCause {
                        val method = ReflectionCache.methodCache[-682599614] ?: run {
                            val owner = ReflectionCache.loadClass(35, 173, 0.toChar()) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, nameHolder)
                            owner.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                                .also { ReflectionCache.methodCache[-682599614] = it }
                        }
                        (method as Method).invoke(null, value.toInt()) as Byte
                    }
                }
                table = mapped
            }
            // For example, an entry that xors to 5 plus an sA term of 3 gives a size of 8. The sum
            // wraps to a byte or short, so a stored length can come out zero or negative, and then
            // nothing is appended.
            size = if (table != null) {
                val tableIndex = unwrapCause {
                    val method = ReflectionCache.methodCache[-1761808452]
                        ?: (ReflectionCache.loadClass(35, 1713, 12249.toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            .also { ReflectionCache.methodCache[-1761808452] = it }
                    (method as Method).invoke(null, start, sB) as Int
                }
                ((byteTable!![tableIndex].toLong() xor KEY).toInt().toByte() +
                        (sA.toLong() xor KEY).toInt()).toByte().toInt()
            } else {
                ((shortTable!![start + (sB.toLong() xor KEY).toInt()].toLong() xor KEY).toInt().toShort() +
                        (sA.toLong() xor KEY).toInt()).toShort().toInt()
            }
        }

        // Now loop through each char and append it
        if (size > 0) {
            // The loop reads size-1 entries downward from this offset. For example, start 10, size
            // 4, an sB term of 0 and no compression give offset 12, and the loop reads 12, 11 and
            // 10.
            decodeState.offset = start + size - 2 + (sB.toLong() xor KEY).toInt() + if (isCompressed) 1 else 0

            // The helper receives decodeState, seed, sC and result. The StringBuilder it returns
            // gets decodeState.current appended, and that char becomes previous for the loop.
            val appended = unwrapCause {
                val method = ReflectionCache.methodCache[-2088176149] ?: run {
                    val owner = ReflectionCache.loadClass(35, 1114, 0.toChar()) as Class<*>
                    val nameHolder = arrayOfNulls<Any>(1)
                    decodeName(0, 1, 0, nameHolder)
                    owner.getMethod(
                        nameHolder[0] as String,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Any::class.java
                    ).also { ReflectionCache.methodCache[-2088176149] = it }
                }
                (method as Method).invoke(null, decodeState, seed, sC, result)
            }
            (appended as StringBuilder).append(decodeState.current)
            decodeState.previous = decodeState.current

            // This xored copy is used only to test for null. The loop reads and xors byteTable
            // again itself.
            var decoded = byteTable
            if (decoded != null) {
                val source: ByteArray = decoded
                val plain = ByteArray(source.size)
                for (z in source.indices) {
                    plain[z] = (source[z].toLong() xor KEY).toInt().toByte()
                }
                decoded = plain
            }
            val useBytes = decoded != null

            // Each char is the previous one plus the next decrypted table entry
            decodeState.count = 1
            while (decodeState.count < size) {
                if (useBytes) {
                    // For example, previous 97, entry 2, hash 4 and magicLength 0 give (2+4) xor 0
                    // = 6, so the next char is 103. Because of the toByte, entry 120 plus hash 10
                    // wraps to -126, which steps previous backwards.
                    val entry = (byteTable!![decodeState.offset--].toLong() xor KEY).toInt().toByte()
                    decodeState.current =
                        (decodeState.previous + ((entry + hash).toByte().toInt() xor magicLength.toInt())).toChar()
                } else {
                    val entry = (shortTable!![decodeState.offset--].toLong() xor KEY).toInt().toShort()
                    decodeState.current =
                        (decodeState.previous + ((entry + hash).toShort().toInt() xor magicLength.toInt())).toChar()
                }
                result.append(decodeState.current)
                decodeState.previous = decodeState.current
                decodeState.count++
            }
        }

        // Set result
        objToLoad[0] = result.toString()
    }

    /**
     * Writes a string of 1 - 3*lengthKey chars to out[0], one char per byte, with the high byte
     * zero. Both calls here pass lengthKey 0, so the loop stores the single start value and
     * returns before source is ever indexed.
     */
    private fun decodeName(lengthKey: Byte, valueKey: Short, indexKey: Short, out: Array<Any?>) {
        val length = 1 - lengthKey * 3
        var index = 3 - indexKey * 2
        val source = magicArray
        var value = valueKey + 108
        val bytes = ByteArray(length)
        var pos = -1
        val last = length - 1
        // When magicArray is null, the start value is shifted by index.
        if (source == null) {
            value += index
            pos = -1
        }
        while (true) {
            pos++
            bytes[pos] = value.toByte()
            if (pos == last) {
                // Each byte becomes one char with a zero high byte
                out[0] = String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                return
            }
            // Each further char adds magicArray[index] to the running value. Because index is
            // incremented before each read, the first read is at 4 - 2*indexKey.
            index++
            value += source!![index]
        }
    }
}
