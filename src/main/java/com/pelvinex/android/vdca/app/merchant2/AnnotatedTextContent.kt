package com.pelvinex.android.vdca.app.merchant2

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.Ref

internal class AnnotatedTextContent internal constructor(
    private val text: Ref.ObjectRef<AnnotatedString?>,
    private val props: ScreenState
) {

    @Composable
    fun renderText() {
        if (text.element != null) {
            val testTagHolder = arrayOfNulls<Any>(1)
            decodeString(intArrayOf(), TextUtils.indexOf("", "") + 24, testTagHolder)
            Text(
                text = text.element!!,
                modifier = Modifier
                    .semantics(mergeDescendants = false, TestTagSemanticsFour)
                    .testTag(
                        (testTagHolder[0] as String).intern()
                    ).padding(
                        horizontal = 10.dp,
                        vertical = 12.dp
                    ),
                style = TextStyle(
                    fontWeight = FontWeight.Bold,
                    fontSynthesis = FontSynthesis.Weight,
                    fontFamily = props.fontFamily()
                )
            )
        }
    }

    companion object {
        @JvmField
        var KEY_DATA: ByteArray? = byteArrayOf()
        private val KEY_TABLE: IntArray? = intArrayOf()

        // Builds a short name from the KEY_DATA differences, used for reflective method lookups.
        private fun decodeBytes(s: Short, i: Int, b: Byte, objArr: Array<Any?>) {
            val length = 1 - b * 4
            var index = 4 - s * 3
            val data = KEY_DATA
            var value = 111 - i
            val out = ByteArray(length)
            var pos = -1
            val last = length - 1
            if (data == null) {
                value = -index + last
                index++
                pos = -1
            }
            while (true) {
                pos++
                out[pos] = value.toByte()
                if (pos == last) {
                    objArr[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                val next = data!![index]
                index++
                value = -next + value
            }
        }

        // Decrypts an encoded string; each pair of ints yields four chars.
        private fun decodeString(keys: IntArray, length: Int, objArr: Array<Any?>) {
            val blockCipher = BlockCipher()
            val cArr = CharArray(4)
            val cArr2 = CharArray(keys.size * 2)

            var keyTable = KEY_TABLE
            if (keyTable != null) {
                val transformed = IntArray(keyTable.size)
                for (index in transformed.indices) {
                    transformed[index] = invokeCached(
                        -880962513,
                        {
                            (ReflectionCache.loadClass(
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 36,
                                (KeyEvent.getMaxKeyCode() shr 16) + 1534,
                                (-16777216 - Color.rgb(0, 0, 0)).toChar()
                            ) as Class<*>).getMethod(decodeName(0, 9, 0), Int::class.javaPrimitiveType)
                        },
                        arrayOf(keyTable[index])
                    ) as Int
                }
                keyTable = transformed
            }
            val tableSize = keyTable!!.size
            val roundKeys = IntArray(tableSize)

            var sourceTable = KEY_TABLE
            if (sourceTable != null) {
                val transformed = IntArray(sourceTable.size)
                for (index in transformed.indices) {
                    transformed[index] = invokeCached(
                        -880962513,
                        {
                            (ReflectionCache.loadClass(
                                TextUtils.lastIndexOf("", '0', 0) + 37,
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 1534,
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            ) as Class<*>).getMethod(decodeName(0, 9, 0), Int::class.javaPrimitiveType)
                        },
                        arrayOf(sourceTable[index])
                    ) as Int
                }
                sourceTable = transformed
            }

            System.arraycopy(sourceTable, 0, roundKeys, 0, tableSize)

            blockCipher.blockIndex = 0
            while (blockCipher.blockIndex < keys.size) {
                cArr[0] = (keys[blockCipher.blockIndex] shr 16).toChar()
                cArr[1] = keys[blockCipher.blockIndex].toChar()
                cArr[2] = (keys[blockCipher.blockIndex + 1] shr 16).toChar()
                cArr[3] = keys[blockCipher.blockIndex + 1].toChar()
                blockCipher.left = (cArr[0].code shl 16) + cArr[1].code
                blockCipher.right = (cArr[2].code shl 16) + cArr[3].code
                BlockCipher.expandKey(roundKeys)
                var i12 = 0
                while (i12 < 16) {
                    blockCipher.left = blockCipher.left xor roundKeys[i12]
                    val nSubstitute = BlockCipher.substitute(blockCipher.left)

                    val nF1 = invokeCached(
                        1896977270,
                        {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            (ReflectionCache.loadClass(
                                TextUtils.indexOf("", "", 0, 0) + 35,
                                Color.alpha(0) + 1009,
                                (1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
                            ) as Class<*>).getMethod(
                                decodeName(0, 5, 0),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                        },
                        arrayOf(blockCipher, nSubstitute, blockCipher, blockCipher)
                    ) as Int

                    blockCipher.left = blockCipher.right
                    blockCipher.right = nF1
                    i12++
                }
                val i13 = blockCipher.left
                blockCipher.left = blockCipher.right
                blockCipher.right = i13
                blockCipher.right = blockCipher.right xor roundKeys[16]
                blockCipher.left = blockCipher.left xor roundKeys[17]
                cArr[0] = (blockCipher.left ushr 16).toChar()
                cArr[1] = blockCipher.left.toChar()
                cArr[2] = (blockCipher.right ushr 16).toChar()
                cArr[3] = blockCipher.right.toChar()
                BlockCipher.expandKey(roundKeys)
                cArr2[blockCipher.blockIndex * 2] = cArr[0]
                cArr2[(blockCipher.blockIndex * 2) + 1] = cArr[1]
                cArr2[(blockCipher.blockIndex * 2) + 2] = cArr[2]
                cArr2[(blockCipher.blockIndex * 2) + 3] = cArr[3]

                // Advances the block index.
                invokeCached(
                    -2086988084,
                    {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        (ReflectionCache.loadClass(
                            TextUtils.indexOf("", "") + 35,
                            1219 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                            (ImageFormat.getBitsPerPixel(0) + 17293).toChar()
                        ) as Class<*>).getMethod(
                            decodeName(0, 0, 0),
                            Any::class.java,
                            Any::class.java
                        )
                    },
                    arrayOf(blockCipher, blockCipher)
                )
            }
            val strString2 = String(cArr2, 0, length)
            objArr[0] = strString2
        }

        // Looks up the method once, caches it and invokes it statically.
        private fun invokeCached(alpOne: Int, alpUsage: () -> Method,
                                 allArgsArray: Array<Any?>): Any? {
            try {
                var method = ReflectionCache.methodCache[alpOne] as Method?
                if (method == null) {
                    method = alpUsage()
                    ReflectionCache.methodCache[alpOne] = method
                }
                return method.invoke(null, *allArgsArray)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun decodeName(s: Short, i: Int, b: Byte): String {
            val objects = arrayOfNulls<Any>(1)
            decodeBytes(s, i, b, objects)
            return objects[0] as String
        }
    }
}
