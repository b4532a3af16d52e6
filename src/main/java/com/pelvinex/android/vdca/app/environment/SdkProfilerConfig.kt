/*
 * Holds a profiler configuration made of an id, a server URL and an optional network timeout, and
 * gives it value-based equality, hashing and a text form. When no URL is given, the default is
 * built at construction by decodeChars. decodeChars walks the encoded text in pairs against a key
 * table, using helper methods that it looks up by reflection and caches in ReflectionCache under
 * fixed integer keys, and then XORs every char. transformChar produces the key table and its
 * width, and decodeName builds the names of the reflected methods.
 */
package com.pelvinex.android.vdca.app.environment

import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class SdkProfilerConfig constructor(
    private val id: String,
    private val serverUrl: String = arrayOfNulls<Any>(1).let {
        decodeChars(14, 23, "", it)
        (it[0] as String).intern()
    },
    private val networkTimeOut: Int? = 10
) {
    fun getId(): String {
        return id
    }

    fun getServerUrl(): String {
        return serverUrl
    }

    fun getNetworkTimeOut(): Int? {
        return networkTimeOut
    }

    // Two configs are equal only when id, serverUrl and networkTimeOut all match; the identity
    // check returns early when an instance is compared with itself.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SdkProfilerConfig) return false

        val otherConfig = other

        if (id != otherConfig.id) return false

        if (serverUrl != otherConfig.serverUrl) return false

        // On Int? this compares values rather than references, and two null timeouts count as
        // equal.
        if (networkTimeOut != otherConfig.networkTimeOut) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in the same order that equals checks them, so equal configs always
        // produce equal hashes.
        val result = 31 * id.hashCode() + serverUrl.hashCode()

        // A null timeout contributes 0; for example, id hash 1, URL hash 2 and a null timeout give
        // 31 * (31 * 1 + 2) + 0 = 1023.
        return 31 * result + (networkTimeOut?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // The label here is spelled SDKProfilerConfig, which differs from the class name, so
        // searches in logs must use this spelling.
        return "SDKProfilerConfig(id=$id, serverUrl=$serverUrl, " +
                "networkTimeOut=$networkTimeOut)"
    }

    companion object {
        private val cipherKey = '\uf194'
        private val keyBytes = byteArrayOf()
        private val keyChars = charArrayOf()
        private val keyMask = 251

        /**
         * 解密字符串
         *@param length 长度
         *@param offset 偏移
         *@param encoded 数据
         *@param out 输出, out[0] 为结果
         */
        @JvmStatic
        private fun decodeChars(length: Int, offset: Byte, encoded: String, out: Array<Any?>) {
            // The encoded text must hold at least length chars, because the pairs and the odd tail
            // are read from it by index.
            val data = encoded.toCharArray()
            val state = CipherState()
            // Each key char passes through transformChar first, and the table is then indexed as
            // row * tableWidth + column.
            val keyTable = CharArray(keyChars.size) { transformChar(keyChars[it].code) }
            val tableWidth = transformChar(cipherKey.code).code
            val result = CharArray(length)
            val pairedLength: Int

            // An odd length leaves the last char without a partner, so it is only shifted down by
            // offset; with length 5, pairedLength is 4, result[4] = data[4] - offset, and indices
            // 0..3 form two pairs.
            if (length % 2 != 0) {
                pairedLength = length - 1
                result[pairedLength] = (data[pairedLength].code - offset).toChar()
            } else {
                pairedLength = length
            }

            if (pairedLength > 1) {
                state.position = 0
                while (state.position < pairedLength) {
                    state.firstChar = data[state.position]
                    state.secondChar = data[state.position + 1]
                    // A pair of identical chars skips the table entirely, and each char is shifted
                    // down by offset.
                    if (state.firstChar == state.secondChar) {
                        result[state.position] = (state.firstChar.code - offset).toChar()
                        result[state.position + 1] = (state.secondChar.code - offset).toChar()
                    } else {
                        // This reflected static method receives the shared CipherState and
                        // tableWidth, and its Int result is compared with state.secondColumn to
                        // choose among the three table rules below.
                        val computedColumn = try {
                            var method = ReflectionCache.methodCache.get(1623842502)
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(35, 653, 4392.toChar()) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, -1, name)
                                method = type.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                // Once the Method is cached under this key, later pairs and later
                                // calls skip class resolution and name building.
                                ReflectionCache.methodCache.put(1623842502, method)
                            }
                            (method as Method).invoke(
                                null,
                                state, state, tableWidth,
                                state, state, tableWidth,
                                state, state, tableWidth,
                                state, state, tableWidth,
                                state
                            ) as Int
                        } catch (e: Throwable) {
                            // Reflection wraps an exception thrown by the target in
                            // InvocationTargetException, so unwrapping its cause lets the caller
                            // see the underlying error; a Throwable without a cause is rethrown as
                            // is.
                            throw e.cause ?: e
                        }

                        if (computedColumn == state.secondColumn) {
                            val firstIndex = try {
                                var method = ReflectionCache.methodCache.get(582223352)
                                if (method == null) {
                                    val type = ReflectionCache.resolveClass(43, 420, 8634.toChar()) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    decodeName(0, 2, -1, name)
                                    method = type.getMethod(
                                        name[0] as String,
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(582223352, method)
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state,
                                    tableWidth, tableWidth,
                                    state, state,
                                    tableWidth, tableWidth,
                                    state, tableWidth,
                                    state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Row-major index: with tableWidth 5, row 2 and column 3 give 2 * 5 +
                            // 3 = 13.
                            val secondIndex = state.secondRow * tableWidth + state.secondColumn
                            result[state.position] = keyTable[firstIndex]
                            result[state.position + 1] = keyTable[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // When both chars share a row, each column moves one step left and
                            // wraps around; with tableWidth 5, column 0 becomes (0 + 5 - 1) % 5 =
                            // 4. Adding tableWidth before the modulo keeps the value from going
                            // negative.
                            state.firstColumn = (state.firstColumn + tableWidth - 1) % tableWidth
                            state.secondColumn = (state.secondColumn + tableWidth - 1) % tableWidth
                            result[state.position] = keyTable[state.firstRow * tableWidth + state.firstColumn]
                            result[state.position + 1] = keyTable[state.secondRow * tableWidth + state.secondColumn]
                        } else {
                            // Otherwise each char keeps its own row but takes the other char's
                            // column, so the pair is read from the opposite corners.
                            result[state.position] = keyTable[state.firstRow * tableWidth + state.secondColumn]
                            result[state.position + 1] = keyTable[state.secondRow * tableWidth + state.firstColumn]
                        }
                    }

                    // Position lives in CipherState, which the reflected methods also receive, so
                    // it is advanced only after both outputs for the pair have been written.
                    state.position += 2
                }
            }

            // The XOR covers all length chars, including the odd tail, and runs only after every
            // pair has been resolved.
            for (position in 0 until length) {
                result[position] = (result[position].code xor 0x359a).toChar()
            }

            out[0] = String(result)
        }

        /**
         * 通过反射转换单个字符
         */
        @JvmStatic
        private fun transformChar(value: Int): Char {
            // Follows the same pattern as decodeChars: the class is resolved and the name is built
            // once, and after that the cached Method is reused.
            try {
                var method = ReflectionCache.methodCache.get(724723540)
                if (method == null) {
                    val type = ReflectionCache.resolveClass(42, 932, 19643.toChar()) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 1, -1, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(724723540, method)
                }
                // The method is static, so it is invoked with a null receiver, and its boxed
                // result is cast to Char.
                return (method as Method).invoke(null, value) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * 解密方法名
         */
        @JvmStatic
        private fun decodeName(first: Byte, second: Byte, third: Short, out: Array<Any?>) {
            // The length is 1 - first * 4, so first = 0, which every shown caller passes, gives a
            // one-char name.
            val length = 1 - first * 4
            var value = second + 66
            var index = third + 4
            val source = keyBytes
            val bytes = ByteArray(length)
            var position = 0
            // Each round stores value as a byte and stops once length bytes have been written;
            // value changes only between bytes, so with length 1 the method returns before
            // keyBytes is read.
            while (true) {
                bytes[position] = value.toByte()
                position++
                index++
                if (position == length) {
                    // Each char takes the unsigned value of its byte
                    out[0] = String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // The subtraction is done on Int, so value can leave the byte range; toByte on the
                // next round keeps only the low eight bits.
                value += -source[index]
            }
        }
    }

}
